/*
 * Binds ProDialog's single button field to the view with the pro button id, throwing if it is
 * absent, and clears it on unbind. A second unbind throws.
 */
package co.renvanix.android.renvanix.LeftNavigationPackage;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.renvanix.android.renvanix.R;

public class ProDialog_ViewBinding<T extends ProDialog> implements Unbinder {
  protected T target;

  public ProDialog_ViewBinding(T target, View source) {
    this.target = target;

    target.pro_btn = Utils.findRequiredViewAsType(source, R.id.pro_btn, "field 'pro_btn'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The null target marks bindings already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.pro_btn = null;

    this.target = null;
  }
}
