/*
 * Abstract base that implements Callback and adds no members of its own.
 */
package app.base;

import app.util.Callback;

public abstract class AbstractBaseCallback implements Callback {
}
