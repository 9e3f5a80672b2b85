/*
 * Adds no members to NavigationCallbacks and only gives that contract a name in this package.
 */
package ui.navigation;

import navbar.NavigationCallbacks;

public interface NavigationBarCallbacks extends NavigationCallbacks {
}
