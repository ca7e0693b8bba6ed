/*
 * Binds the terms page's toolbar and justified text view to the fields of a TermsPage when the
 * binding is constructed, and clears them in unbind(). unbind() works once: a second call throws
 * IllegalStateException because the target is already null.
 */
package co.renvanix.android.renvanix.LeftNavigationPackage;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.renvanix.android.renvanix.R;

import me.biubiubiu.justifytext.library.JustifyTextView;

public class TermsPage_ViewBinding<T extends TermsPage> implements Unbinder {
  protected T target;

  public TermsPage_ViewBinding(T target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.terms_toolbar, "field 'toolbar'", Toolbar.class);
    target.terms_text = Utils.findRequiredViewAsType(source, R.id.terms_text, "field 'terms_text'", JustifyTextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.terms_text = null;

    this.target = null;
  }
}
