/*
 * Binding for BottomRatingDialog. The constructor looks up the OK and Cancel buttons and the
 * rating bar by id in the source view and stores them in the dialog's package-visible fields; a
 * missing view or one of the wrong type makes the lookup fail. unbind nulls those fields and the
 * target, and calling it a second time throws IllegalStateException.
 */
package co.renvanix.android.renvanix.BottomNavigationPackage;

import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.renvanix.android.renvanix.R;

public class BottomRatingDialog_ViewBinding<T extends BottomRatingDialog> implements Unbinder {
  protected T target;

  public BottomRatingDialog_ViewBinding(T target, View source) {
    this.target = target;

    target.rating_dialog_ok = Utils.findRequiredViewAsType(source, R.id.rating_dialog_ok, "field 'rating_dialog_ok'", Button.class);
    target.rating_dialog_cancel = Utils.findRequiredViewAsType(source, R.id.rating_dialog_cancel, "field 'rating_dialog_cancel'", Button.class);
    target.ratig_dialog_ratringbar = Utils.findRequiredViewAsType(source, R.id.rating_dialog_ratingbar, "field 'ratig_dialog_ratringbar'", RatingBar.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rating_dialog_ok = null;
    target.rating_dialog_cancel = null;
    target.ratig_dialog_ratringbar = null;

    this.target = null;
  }
}
