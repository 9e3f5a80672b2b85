/*
 * Navigation item view that overrides two base-class hooks to return fixed resource ids for its
 * item layout and its default margin.
 */
package ui.navigation;

import navbar.NavigationItemView;

import android.content.Context;

public final class DefaultNavigationLayout extends NavigationItemView {

  public DefaultNavigationLayout(Context context) {
    super(context);
  }
  @Override
  public int getItemLayoutResId() {
    return 2131492938;
  }

  @Override
  public int getItemDefaultMarginResId() {
    return 2131165357;
  }
}
