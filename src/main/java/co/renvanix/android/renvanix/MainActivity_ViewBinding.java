/*
 * Connects MainActivity's view fields to views found by id under a source view, and routes clicks
 * on four of them to the activity's handler methods. The constructor looks up each view through
 * Butter Knife's Utils, casts it to the field's type, assigns it to the target, and keeps its own
 * reference to each view that gets a listener. unbind reverses this by nulling the target's fields
 * and then detaching the listeners through those saved references. An instance is meant to be
 * unbound once; a second call finds target null and throws.
 */
package co.renvanix.android.renvanix;

import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.renvanix.android.renvanix.BottomNavigationPackage.BottomNavigation;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  /**
   * Set by the constructor and nulled at the end of unbind; a null value is how unbind detects
   * that the bindings were already cleared.
   */
  protected T target;

  /**
   * Kept separately from the target's fields because unbind nulls those fields before it removes
   * the listeners, so it needs these references to reach the views.
   */
  private View fabView;
  private View subFabView;
  private View delButtonView;
  private View addButtonView;

  public MainActivity_ViewBinding(final T target, View source) {
    this.target = target;
    // findRequiredView throws if no view with this id exists under source; the quoted text names
    // the field in that error message.
    target.shadow = Utils.findRequiredView(source, R.id.shadow, "field 'shadow'");
    View fabTarget = Utils.findRequiredView(source, R.id.fab, "field 'fab' and method 'onClick'");
    target.fab = Utils.castView(fabTarget, R.id.fab, "field 'fab'",
                                FloatingActionButton.class);
    fabView = fabTarget;
    // The debouncing listener suppresses rapid repeat clicks before calling the activity's
    // onClick.
    fabTarget.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'",
                                                       DrawerLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.my_toolbar, "field 'toolbar'",
                                                  Toolbar.class);
    target.navigationView = Utils.findRequiredViewAsType(source, R.id.navigation_view, "field 'navigationView'",
                                                         NavigationView.class);
    target.tab_layout = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tab_layout'",
                                                     TabLayout.class);
    // sub_fab has its own handler, subfabClick, separate from the main fab's onClick.
    View sub_fabTarget = Utils.findRequiredView(source, R.id.sub_fab, "field 'sub_fab' and method 'subfabClick'");
    target.sub_fab = Utils.castView(sub_fabTarget, R.id.sub_fab, "field 'sub_fab'",
                                    FloatingActionButton.class);
    subFabView = sub_fabTarget;
    sub_fabTarget.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.subfabClick(v);
      }
    });
    View del_ButtonTarget = Utils.findRequiredView(source, R.id.del_Button, "field 'del_Button', method 'onBtnClick', and method 'OnLongClick'");
    target.del_Button = Utils.castView(del_ButtonTarget, R.id.del_Button, "field 'del_Button'",
                                       ImageButton.class);
    delButtonView = del_ButtonTarget;
    del_ButtonTarget.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnClick(v);
      }
    });
    // The long-click listener is not debounced, and it passes back whatever OnLongClick returns;
    // Android treats true as the long press being consumed, so no normal click follows.
    del_ButtonTarget.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return target.OnLongClick(v);
      }
    });
    // add_Button and del_Button share onBtnClick, so that handler has to tell them apart by the
    // View it receives.
    View add_ButtonTarget = Utils.findRequiredView(source, R.id.add_Button, "field 'add_Button' and method 'onBtnClick'");
    target.add_Button = Utils.castView(add_ButtonTarget, R.id.add_Button, "field 'add_Button'",
                                       ImageButton.class);
    addButtonView = add_ButtonTarget;
    add_ButtonTarget.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnClick(v);
      }
    });
    target.number_text = Utils.findRequiredViewAsType(source, R.id.number_text, "field 'number_text'",
                                                      TextView.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'",
                                                   GridView.class);
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.bottom_sheet, "field 'relativeLayout'",
                                                         RelativeLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'",
                                                    ViewPager.class);
    // The type check here uses the app's own BottomNavigation class from BottomNavigationPackage.
    target.bottomNavigation = Utils.findRequiredViewAsType(source, R.id.bottom_navigation, "field 'bottomNavigation'", BottomNavigation.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // Guards against a second unbind, which would otherwise dereference the null target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.shadow = null;
    target.fab = null;
    target.drawerLayout = null;
    target.toolbar = null;
    target.navigationView = null;
    target.tab_layout = null;
    target.sub_fab = null;
    target.del_Button = null;
    target.add_Button = null;
    target.number_text = null;
    target.gridView = null;
    target.relativeLayout = null;
    target.viewPager = null;
    target.bottomNavigation = null;

    // Listeners are removed through the saved views because the target fields were nulled above.
    fabView.setOnClickListener(null);
    fabView = null;
    subFabView.setOnClickListener(null);
    subFabView = null;
    delButtonView.setOnClickListener(null);
    // del_Button is the only view with two listeners, so both are cleared.
    delButtonView.setOnLongClickListener(null);
    delButtonView = null;
    addButtonView.setOnClickListener(null);
    addButtonView = null;

    this.target = null;
  }
}
