/*
 * Fills the three view fields of an e-mail row holder from its item view and can clear them again.
 * Each lookup is required and typed, so the row layout must contain views with these ids and of
 * these kinds.
 */
package co.renvanix.android.renvanix.DetailPackage;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.renvanix.android.renvanix.R;

public final class EmailRecyclerAdapter$ListItemViewHolder_ViewBinding implements Unbinder {
  private EmailRecyclerAdapter.ListItemViewHolder target;

  public EmailRecyclerAdapter$ListItemViewHolder_ViewBinding(EmailRecyclerAdapter.ListItemViewHolder target, View source) {
    this.target = target;

    target.detail_email = Utils.findRequiredViewAsType(source, R.id.detail_email, "field 'detail_email'", TextView.class);
    target.detail_email_type = Utils.findRequiredViewAsType(source, R.id.detail_email_type, "field 'detail_email_type'", TextView.class);
    target.detail_email_image = Utils.findRequiredViewAsType(source, R.id.detail_email_image, "field 'detail_email_image'", ImageView.class);
  }

  @Override
  public void unbind() {
    EmailRecyclerAdapter.ListItemViewHolder target = this.target;
    // Unbinding twice throws, since the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the holder's fields are null and must not be used by a later bind.
    target.detail_email = null;
    target.detail_email_type = null;
    target.detail_email_image = null;
  }
}
