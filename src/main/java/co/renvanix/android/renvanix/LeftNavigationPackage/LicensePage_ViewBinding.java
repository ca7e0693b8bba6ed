/*
 * Binds the license screen's toolbar field to the view with the license toolbar id and clears it
 * again on unbind. A second unbind throws.
 */
package co.renvanix.android.renvanix.LeftNavigationPackage;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.renvanix.android.renvanix.R;

public class LicensePage_ViewBinding<T extends LicensePage> implements Unbinder {
  protected T target;

  public LicensePage_ViewBinding(T target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.license_toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;

    this.target = null;
  }
}
