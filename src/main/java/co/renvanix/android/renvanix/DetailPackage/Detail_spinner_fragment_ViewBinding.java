/*
 * Butter Knife view binder for the call-history fragment: the constructor fills its spinner and
 * record list from the inflated layout, each lookup throwing if the id is missing or holds another
 * view type, and unbind nulls both fields.
 */
package co.renvanix.android.renvanix.DetailPackage;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.renvanix.android.renvanix.R;

public class Detail_spinner_fragment_ViewBinding<T extends Detail_spinner_fragment> implements Unbinder {
  protected T target;

  public Detail_spinner_fragment_ViewBinding(T target, View source) {
    this.target = target;

    target.detail_spinner = Utils.findRequiredViewAsType(source, R.id.detail_spinner, "field 'detail_spinner'", Spinner.class);
    target.record2 = Utils.findRequiredViewAsType(source, R.id.record2, "field 'record2'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.detail_spinner = null;
    target.record2 = null;
  }
}
