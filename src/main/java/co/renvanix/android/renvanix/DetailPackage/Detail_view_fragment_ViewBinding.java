/*
 * Connects the six view fields of Detail_view_fragment to views inside an inflated layout and can
 * later detach them. The constructor looks up each id in source, takes the three lists as
 * RecyclerView and the dividers as plain View, and keeps the target so that unbind can reach it.
 */
package co.renvanix.android.renvanix.DetailPackage;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.renvanix.android.renvanix.R;

public class Detail_view_fragment_ViewBinding<T extends Detail_view_fragment> implements Unbinder {
  protected T target;

  public Detail_view_fragment_ViewBinding(T target, View source) {
    this.target = target;

    target.recycler_number = Utils.findRequiredViewAsType(source, R.id.recycler_number, "field 'recycler_number'", RecyclerView.class);
    target.recycler_email = Utils.findRequiredViewAsType(source, R.id.recycler_email, "field 'recycler_email'", RecyclerView.class);
    target.recycler_addr = Utils.findRequiredViewAsType(source, R.id.recycler_addr, "field 'recycler_addr'", RecyclerView.class);
    target.detail_line1 = Utils.findRequiredView(source, R.id.detail_line1, "field 'detail_line1'");
    target.detail_line2 = Utils.findRequiredView(source, R.id.detail_line2, "field 'detail_line2'");
    target.detail_line3 = Utils.findRequiredView(source, R.id.detail_line3, "field 'detail_line3'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the bound views.
    target.recycler_number = null;
    target.recycler_email = null;
    target.recycler_addr = null;
    target.detail_line1 = null;
    target.detail_line2 = null;
    target.detail_line3 = null;
  }
}
