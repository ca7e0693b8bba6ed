/*
 * Fills the fifteen view fields of a call log row holder from its inflated row layout, and clears
 * them again on unbind. Each lookup goes by resource id and must find a view of the stated type;
 * the quoted field name is what a failed lookup reports. The constructor stores target first, so
 * that unbind can later null every field and then target itself, after which another unbind
 * throws.
 */
package co.renvanix.android.renvanix.FragmentPackage;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.renvanix.android.renvanix.R;

public final class CallLogRecyclerAdapter$ListItemViewHolder_ViewBinding implements Unbinder {
  private CallLogRecyclerAdapter.ListItemViewHolder target;

  public CallLogRecyclerAdapter$ListItemViewHolder_ViewBinding(CallLogRecyclerAdapter.ListItemViewHolder target,
      View source) {
    this.target = target;

    // Lookups run in this order, so the first missing or mistyped view stops construction and
    // leaves the later fields unset.
    target.call_company = Utils.findRequiredViewAsType(source, R.id.call_company, "field 'call_company'", LinearLayout.class);
    target.call_item_organization = Utils.findRequiredViewAsType(source, R.id.call_item_organization, "field 'call_item_organization'", TextView.class);
    target.call_item_title = Utils.findRequiredViewAsType(source, R.id.call_item_title, "field 'call_item_title'", TextView.class);
    target.call_imageBase = Utils.findRequiredViewAsType(source, R.id.call_imageBase, "field 'call_imageBase'", LinearLayout.class);
    target.call_imageView = Utils.findRequiredViewAsType(source, R.id.call_imageView, "field 'call_imageView'", ImageView.class);
    target.call_item_name = Utils.findRequiredViewAsType(source, R.id.call_item_name, "field 'call_item_name'", TextView.class);
    target.call_img_calltype = Utils.findRequiredViewAsType(source, R.id.call_img_calltype, "field 'call_img_calltype'", ImageView.class);
    target.call_item_date = Utils.findRequiredViewAsType(source, R.id.call_item_date, "field 'call_item_date'", TextView.class);
    target.call_cardview = Utils.findRequiredViewAsType(source, R.id.call_cardview, "field 'call_cardview'", CardView.class);
    target.call_item_imgDial = Utils.findRequiredViewAsType(source, R.id.call_item_imgDial, "field 'call_item_imgDial'", ImageView.class);
    target.call_log_layout = Utils.findRequiredViewAsType(source, R.id.call_log_layout, "field 'call_log_layout'", LinearLayout.class);
    target.call_info_layout = Utils.findRequiredViewAsType(source, R.id.call_info_layout, "field 'call_info_layout'", LinearLayout.class);
    target.call_longTouch = Utils.findRequiredViewAsType(source, R.id.call_longTouch, "field 'call_longTouch'", LinearLayout.class);
    target.call_relative_memo = Utils.findRequiredViewAsType(source, R.id.call_relative_memo, "field 'call_relative_memo'", RelativeLayout.class);
    target.call_item_number = Utils.findRequiredViewAsType(source, R.id.call_item_number, "field 'call_item_number'", TextView.class);
  }

  @Override
  public void unbind() {
    CallLogRecyclerAdapter.ListItemViewHolder target = this.target;
    // A null target means unbind already ran, so a double unbind fails loudly here instead of
    // passing unnoticed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.call_company = null;
    target.call_item_organization = null;
    target.call_item_title = null;
    target.call_imageBase = null;
    target.call_imageView = null;
    target.call_item_name = null;
    target.call_img_calltype = null;
    target.call_item_date = null;
    target.call_cardview = null;
    target.call_item_imgDial = null;
    target.call_log_layout = null;
    target.call_info_layout = null;
    target.call_longTouch = null;
    target.call_relative_memo = null;
    target.call_item_number = null;

    // Dropping the holder reference last is what the null check above uses to recognise cleared
    // bindings.
    this.target = null;
  }
}
