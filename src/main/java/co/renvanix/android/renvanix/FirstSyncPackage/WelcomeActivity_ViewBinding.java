/*
 * Binds the five views WelcomeActivity marks with @BindView by looking each one up by id in a
 * source view and assigning it to the activity's field, and clears them again on unbind.
 */
package co.renvanix.android.renvanix.FirstSyncPackage;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.renvanix.android.renvanix.R;

public class WelcomeActivity_ViewBinding<T extends WelcomeActivity> implements Unbinder {
  protected T target;

  public WelcomeActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType raises an error naming the field in the given text when the id is
    // missing or the view has another type.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.welcom_view_pager, "field 'viewPager'", ViewPager.class);
    target.dotsLayout = Utils.findRequiredViewAsType(source, R.id.layoutDots, "field 'dotsLayout'", LinearLayout.class);
    target.btnSkip = Utils.findRequiredViewAsType(source, R.id.btn_skip, "field 'btnSkip'", Button.class);
    target.btnNext = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'btnNext'", Button.class);
    target.progress_layout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'progress_layout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since the target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.viewPager = null;
    target.dotsLayout = null;
    target.btnSkip = null;
    target.btnNext = null;
    target.progress_layout = null;

    this.target = null;
  }
}
