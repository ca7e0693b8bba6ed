/*
 * Butter Knife view binder for an address row holder: the constructor fills the holder's three
 * view fields from the inflated row, and unbind clears them again.
 */
package co.renvanix.android.renvanix.DetailPackage;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.renvanix.android.renvanix.R;

public final class AddrRecyclerAdapter$ListItemViewHolder_ViewBinding implements Unbinder {
  private AddrRecyclerAdapter.ListItemViewHolder target;

  public AddrRecyclerAdapter$ListItemViewHolder_ViewBinding(
      AddrRecyclerAdapter.ListItemViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the row layout lacks that id or the view found there has another type.
    target.addr_type = Utils.findRequiredViewAsType(source, R.id.addr_type, "field 'addr_type'", TextView.class);
    target.detail_addr = Utils.findRequiredViewAsType(source, R.id.detail_addr, "field 'detail_addr'", TextView.class);
    target.addr_map = Utils.findRequiredViewAsType(source, R.id.addr_map, "field 'addr_map'", ImageView.class);
  }

  @Override
  public void unbind() {
    AddrRecyclerAdapter.ListItemViewHolder target = this.target;
    // Unbinding is allowed once; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addr_type = null;
    target.detail_addr = null;
    target.addr_map = null;
  }
}
