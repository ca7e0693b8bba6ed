/*
 * Binds the five view fields of a call-log row holder to the views inside its item view and later
 * clears them. The icon view is fetched as a CheckBox, and the number, length, date and time views
 * as TextView. Each one is a required, typed lookup on source.
 */
package co.renvanix.android.renvanix.DetailPackage;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.renvanix.android.renvanix.R;

public final class RecordRecyclerAdapter$ListItemViewHolder_ViewBinding implements Unbinder {
  private RecordRecyclerAdapter.ListItemViewHolder target;

  public RecordRecyclerAdapter$ListItemViewHolder_ViewBinding(RecordRecyclerAdapter.ListItemViewHolder target,
      View source) {
    this.target = target;

    target.detail_log_checkbox = Utils.findRequiredViewAsType(source, R.id.detail_log_checkbox, "field 'detail_log_checkbox'", CheckBox.class);
    target.detail_log_number = Utils.findRequiredViewAsType(source, R.id.detail_log_number, "field 'detail_log_number'", TextView.class);
    target.detail_log_call_time = Utils.findRequiredViewAsType(source, R.id.detail_log_call_time, "field 'detail_log_call_time'", TextView.class);
    target.detail_log_made_call_date = Utils.findRequiredViewAsType(source, R.id.detail_log_made_call_date, "field 'detail_log_made_call_date'", TextView.class);
    target.made_call_time = Utils.findRequiredViewAsType(source, R.id.made_call_time, "field 'made_call_time'", TextView.class);
  }

  @Override
  public void unbind() {
    RecordRecyclerAdapter.ListItemViewHolder target = this.target;
    // Unbind can run only once per binding: the first call clears target, so a second call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is reset here, so the holder keeps no references to the
    // row's views.
    target.detail_log_checkbox = null;
    target.detail_log_number = null;
    target.detail_log_call_time = null;
    target.detail_log_made_call_date = null;
    target.made_call_time = null;
  }
}
