/*
 * Binds PolicyPage's toolbar and justified text view to views found by id in the given root. It
 * fails fast if either is missing or mistyped, and clears both on unbind.
 */
package co.renvanix.android.renvanix.LeftNavigationPackage;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.renvanix.android.renvanix.R;

import me.biubiubiu.justifytext.library.JustifyTextView;

public class PolicyPage_ViewBinding<T extends PolicyPage> implements Unbinder {
  protected T target;

  public PolicyPage_ViewBinding(T target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.policy_toolbar, "field 'toolbar'", Toolbar.class);
    target.policy_text = Utils.findRequiredViewAsType(source, R.id.policy_text, "field 'policy_text'", JustifyTextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A cleared target means unbind was already called once; calling it again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.policy_text = null;

    this.target = null;
  }
}
