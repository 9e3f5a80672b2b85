/*
 * Adds no members to NavigationMenuLayout and only gives that contract a name in this package.
 */
package ui.navigation;

import navbar.NavigationMenuLayout;

public interface NavigationBarMenuLayout extends NavigationMenuLayout {
}
