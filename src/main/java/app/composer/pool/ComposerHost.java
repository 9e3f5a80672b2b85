/*
 * Marker interface giving composer hosts the task Action contract, adding no members.
 */
package app.composer.pool;

import task.Action;

public interface ComposerHost extends Action {
}
