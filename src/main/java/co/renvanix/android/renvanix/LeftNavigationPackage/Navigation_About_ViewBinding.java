/*
 * Connects Navigation_About's toolbar and three link text views to views found by id in the given
 * root. It throws if any of them is missing or of the wrong type, and nulls those fields on
 * unbind.
 */
package co.renvanix.android.renvanix.LeftNavigationPackage;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.renvanix.android.renvanix.R;

public class Navigation_About_ViewBinding<T extends Navigation_About> implements Unbinder {
  protected T target;

  public Navigation_About_ViewBinding(T target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.about_toolbar, "field 'toolbar'", Toolbar.class);
    target.privacy_policy = Utils.findRequiredViewAsType(source, R.id.privacy_policy, "field 'privacy_policy'", TextView.class);
    target.terms_of_service = Utils.findRequiredViewAsType(source, R.id.terms_of_service, "field 'terms_of_service'", TextView.class);
    target.open_source_libraries = Utils.findRequiredViewAsType(source, R.id.open_source_libraries, "field 'open_source_libraries'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, which would find the target already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.privacy_policy = null;
    target.terms_of_service = null;
    target.open_source_libraries = null;

    // Clearing the target is what makes any later unbind call fail the check above.
    this.target = null;
  }
}
