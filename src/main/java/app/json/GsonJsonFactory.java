/*
 * Empty final subclass of BaseJsonFactory; every member it has is inherited.
 */
package app.json;

import app.jsonapi.BaseJsonFactory;

public final class GsonJsonFactory extends BaseJsonFactory {
}
