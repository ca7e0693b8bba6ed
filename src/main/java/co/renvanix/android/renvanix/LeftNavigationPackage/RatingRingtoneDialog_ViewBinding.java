/*
 * Wires RatingRingtoneDialog's five view fields by id and routes rating-button clicks to its
 * onBtnClick through a listener that filters rapid repeat clicks. The button view is kept in a
 * field so that unbind can detach that listener as well as clear the dialog's fields.
 */
package co.renvanix.android.renvanix.LeftNavigationPackage;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.renvanix.android.renvanix.R;

public class RatingRingtoneDialog_ViewBinding<T extends RatingRingtoneDialog> implements Unbinder {
  protected T target;

  private View ringtoneDialogBtnView;

  public RatingRingtoneDialog_ViewBinding(final T target, View source) {
    this.target = target;

    target.ringtone_button_volume = Utils.findRequiredViewAsType(source, R.id.ringtone_button_volume, "field 'ringtone_button_volume'", CheckBox.class);
    target.ringtone_button_vibrate = Utils.findRequiredViewAsType(source, R.id.ringtone_button_vibrate, "field 'ringtone_button_vibrate'", CheckBox.class);
    // Looked up once as a plain view, so the same reference serves both the typed field and the
    // click listener. The message names both uses for the error raised if the view is missing.
    ringtoneDialogBtnView = Utils.findRequiredView(source, R.id.ringtone_dialog_Btn, "field 'ringtone_dialog_Btn' and method 'onBtnClick'");
    target.ringtone_dialog_Btn = Utils.castView(ringtoneDialogBtnView, R.id.ringtone_dialog_Btn, "field 'ringtone_dialog_Btn'", ImageButton.class);
    ((View) ringtoneDialogBtnView).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnClick(v);
      }
    });
    target.ringtone_dialog_cancel = Utils.findRequiredViewAsType(source, R.id.ringtone_dialog_cancel, "field 'ringtone_dialog_cancel'", Button.class);
    target.ringtone_dialog_ok = Utils.findRequiredViewAsType(source, R.id.ringtone_dialog_ok, "field 'ringtone_dialog_ok'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ringtone_button_volume = null;
    target.ringtone_button_vibrate = null;
    target.ringtone_dialog_Btn = null;
    target.ringtone_dialog_cancel = null;
    target.ringtone_dialog_ok = null;

    // Removing the listener stops clicks from reaching a dialog whose fields are now null.
    ringtoneDialogBtnView.setOnClickListener(null);
    ringtoneDialogBtnView = null;

    this.target = null;
  }
}
