/*
 * Butter Knife view binder for DetailActivity: the constructor copies nine views from the inflated
 * layout into the activity's fields, and unbind sets them to null again. Because of the generic
 * parameter, the same binder also serves any subclass of the activity.
 */
package co.renvanix.android.renvanix.DetailPackage;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.renvanix.android.renvanix.R;

public class DetailActivity_ViewBinding<T extends DetailActivity> implements Unbinder {
  protected T target;

  public DetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Every lookup is required: a missing id or a view of another class makes
    // findRequiredViewAsType throw, with the quoted field name in its message, so the layout must
    // contain all nine ids with matching types.
    target.titleText = Utils.findRequiredViewAsType(source, R.id.detail_title, "field 'titleText'", TextView.class);
    target.organizationText = Utils.findRequiredViewAsType(source, R.id.detail_organization, "field 'organizationText'", TextView.class);
    target.detail_name = Utils.findRequiredViewAsType(source, R.id.detail_name, "field 'detail_name'", TextView.class);
    target.user_image = Utils.findRequiredViewAsType(source, R.id.user_image, "field 'user_image'", ImageView.class);
    target.detail_tab = Utils.findRequiredViewAsType(source, R.id.detail_tab, "field 'detail_tab'", TabLayout.class);
    target.detail_pager = Utils.findRequiredViewAsType(source, R.id.detail_pager, "field 'detail_pager'", ViewPager.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.user_layout = Utils.findRequiredViewAsType(source, R.id.user_layout, "field 'user_layout'", LinearLayout.class);
    target.detail_memo_text = Utils.findRequiredViewAsType(source, R.id.detail_memo_text, "field 'detail_memo_text'", TextView.class);
  }

  @Override
  public void unbind() {
    // The target is read and cleared before the fields are nulled, so a second unbind throws
    // instead of running again.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any use of the activity's bound view fields reads null.
    target.titleText = null;
    target.organizationText = null;
    target.detail_name = null;
    target.user_image = null;
    target.detail_tab = null;
    target.detail_pager = null;
    target.toolbar = null;
    target.user_layout = null;
    target.detail_memo_text = null;
  }
}
