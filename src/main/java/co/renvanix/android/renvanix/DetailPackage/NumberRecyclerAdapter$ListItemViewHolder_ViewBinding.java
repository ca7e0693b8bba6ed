/*
 * Fills the five view fields of a phone number row holder from its item view and clears them on
 * unbind. The type and the number are looked up as TextView, the message and phone buttons as
 * ImageView, and the whole row as LinearLayout, each by its own id.
 */
package co.renvanix.android.renvanix.DetailPackage;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.renvanix.android.renvanix.R;

public final class NumberRecyclerAdapter$ListItemViewHolder_ViewBinding implements Unbinder {
  private NumberRecyclerAdapter.ListItemViewHolder target;

  public NumberRecyclerAdapter$ListItemViewHolder_ViewBinding(NumberRecyclerAdapter.ListItemViewHolder target, View source) {
    this.target = target;

    target.detail_number_type = Utils.findRequiredViewAsType(source, R.id.detail_number_type, "field 'detail_number_type'", TextView.class);
    target.detail_number = Utils.findRequiredViewAsType(source, R.id.detail_number, "field 'detail_number'", TextView.class);
    target.detail_message = Utils.findRequiredViewAsType(source, R.id.detail_message, "field 'detail_message'", ImageView.class);
    target.detail_phone = Utils.findRequiredViewAsType(source, R.id.detail_phone, "field 'detail_phone'", ImageView.class);
    target.number_item = Utils.findRequiredViewAsType(source, R.id.number_item, "field 'number_item'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    NumberRecyclerAdapter.ListItemViewHolder target = this.target;
    // A repeated unbind throws because the first call set target to null, so each binding can be
    // released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All five fields are cleared in one pass, which leaves the holder with no view references.
    target.detail_number_type = null;
    target.detail_number = null;
    target.detail_message = null;
    target.detail_phone = null;
    target.number_item = null;
  }
}
