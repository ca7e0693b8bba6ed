/*
 * Connects GameModeDialog's seven view fields to their views. The constructor finds each view by
 * id in the given root, checks its type and assigns it; unbind later clears them all. A required
 * view that is missing makes the lookup throw, so the layout must contain every id listed.
 */
package co.renvanix.android.renvanix.LeftNavigationPackage;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.renvanix.android.renvanix.R;

public class GameModeDialog_ViewBinding<T extends GameModeDialog> implements Unbinder {
  protected T target;

  public GameModeDialog_ViewBinding(T target, View source) {
    this.target = target;

    target.sms_text = Utils.findRequiredViewAsType(source, R.id.edit_sms, "field 'sms_text'", EditText.class);
    target.game_ok = Utils.findRequiredViewAsType(source, R.id.game_ok, "field 'game_ok'", Button.class);
    target.game_cancel = Utils.findRequiredViewAsType(source, R.id.game_cancel, "field 'game_cancel'", Button.class);
    target.radio_edit_sms = Utils.findRequiredViewAsType(source, R.id.radio_edit_sms, "field 'radio_edit_sms'", RadioButton.class);
    target.radio_send_sms = Utils.findRequiredViewAsType(source, R.id.radio_send_sms, "field 'radio_send_sms'", RadioButton.class);
    target.radio_no_reply_sms = Utils.findRequiredViewAsType(source, R.id.radio_no_reply_sms, "field 'radio_no_reply_sms'", RadioButton.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call is rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.sms_text = null;
    target.game_ok = null;
    target.game_cancel = null;
    target.radio_edit_sms = null;
    target.radio_send_sms = null;
    target.radio_no_reply_sms = null;
    target.radioGroup = null;

    // Clearing the target releases the dialog and is what makes any later unbind fail the check
    // above.
    this.target = null;
  }
}
