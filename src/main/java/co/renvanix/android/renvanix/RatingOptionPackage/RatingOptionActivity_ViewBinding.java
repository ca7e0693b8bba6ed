/*
 * Binds the views of the rating options screen onto the fields of a RatingOptionActivity when the
 * binding is constructed, and sets every one of those fields back to null in unbind(). Each lookup
 * through findRequiredViewAsType needs the id to be present under source with a matching view
 * type; otherwise it throws, naming the field given in the description string. After unbind() the
 * target reference is cleared, so a second call throws IllegalStateException.
 */
package co.renvanix.android.renvanix.RatingOptionPackage;

import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.renvanix.android.renvanix.R;

public class RatingOptionActivity_ViewBinding<T extends RatingOptionActivity> implements Unbinder {
  protected T target;

  /**
   * Source is the root view that is searched. The target's fields are assigned directly from this
   * class, so they must not be private.
   */
  public RatingOptionActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.option_switch = Utils.findRequiredViewAsType(source, R.id.option_rating_switch, "field 'option_switch'", SwitchCompat.class);
    // The three cycle buttons are matched by number with the button1_bg to button3_bg layouts
    // bound at the end.
    target.cycle_button1 = Utils.findRequiredViewAsType(source, R.id.cycle_button1, "field 'cycle_button1'", ImageButton.class);
    target.cycle_button2 = Utils.findRequiredViewAsType(source, R.id.cycle_button2, "field 'cycle_button2'", ImageButton.class);
    target.cycle_button3 = Utils.findRequiredViewAsType(source, R.id.cycle_button3, "field 'cycle_button3'", ImageButton.class);
    // The three time pickers are checked only as NumberPicker, so subclasses such as
    // AmPmNumberPicker or ExtendedNumberPicker also pass this check.
    target.item_am_pm = Utils.findRequiredViewAsType(source, R.id.item_am_pm, "field 'item_am_pm'", NumberPicker.class);
    target.item_hour = Utils.findRequiredViewAsType(source, R.id.item_hour, "field 'item_hour'", NumberPicker.class);
    target.item_minute = Utils.findRequiredViewAsType(source, R.id.item_minute, "field 'item_minute'", NumberPicker.class);
    // The seek bar is bound together with its label text view, option_rating_seek_text, further
    // down.
    target.option_rating_date_seekBar = Utils.findRequiredViewAsType(source, R.id.option_rating_date_seekBar, "field 'option_rating_date_seekBar'", SeekBar.class);
    // One CheckBox is bound for each weekday, seven in all from Monday to Sunday.
    target.option_rating_monday = Utils.findRequiredViewAsType(source, R.id.option_rating_monday, "field 'option_rating_monday'", CheckBox.class);
    target.option_rating_tuesday = Utils.findRequiredViewAsType(source, R.id.option_rating_tuesday, "field 'option_rating_tuesday'", CheckBox.class);
    target.option_rating_wednesday = Utils.findRequiredViewAsType(source, R.id.option_rating_wednesday, "field 'option_rating_wednesday'", CheckBox.class);
    target.option_rating_thursday = Utils.findRequiredViewAsType(source, R.id.option_rating_thursday, "field 'option_rating_thursday'", CheckBox.class);
    target.option_rating_friday = Utils.findRequiredViewAsType(source, R.id.option_rating_friday, "field 'option_rating_friday'", CheckBox.class);
    target.option_rating_saturday = Utils.findRequiredViewAsType(source, R.id.option_rating_saturday, "field 'option_rating_saturday'", CheckBox.class);
    target.option_rating_sunday = Utils.findRequiredViewAsType(source, R.id.option_rating_sunday, "field 'option_rating_sunday'", CheckBox.class);
    // The edit field is bound along with its minus and plus buttons on the next two lookups.
    target.option_rating_date_editValue = Utils.findRequiredViewAsType(source, R.id.option_rating_date_editValue, "field 'option_rating_date_editValue'", EditText.class);
    target.option_rating_date_minus = Utils.findRequiredViewAsType(source, R.id.option_rating_date_minus, "field 'option_rating_date_minus'", ImageButton.class);
    target.option_rating_date_plus = Utils.findRequiredViewAsType(source, R.id.option_rating_date_plus, "field 'option_rating_date_plus'", ImageButton.class);
    // The layout id here differs from the field name. The description string carries the field
    // name so that an error points to the right field.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.my_toolbar, "field 'toolbar'", Toolbar.class);
    target.option_rating_seek_text = Utils.findRequiredViewAsType(source, R.id.option_rating_seek_text, "field 'option_rating_seek_text'", TextView.class);
    target.option_rating_date = Utils.findRequiredViewAsType(source, R.id.option_rating_date, "field 'option_rating_date'", TextView.class);
    target.option_rating_date_text = Utils.findRequiredViewAsType(source, R.id.option_rating_date_text, "field 'option_rating_date_text'", TextView.class);
    target.option_rating_text = Utils.findRequiredViewAsType(source, R.id.option_rating_text, "field 'option_rating_text'", TextView.class);
    target.time_picker_text = Utils.findRequiredViewAsType(source, R.id.time_picker_text, "field 'time_picker_text'", TextView.class);
    target.option_aweek_text = Utils.findRequiredViewAsType(source, R.id.option_aweek_text, "field 'option_aweek_text'", TextView.class);
    target.button1_bg = Utils.findRequiredViewAsType(source, R.id.button1_bg, "field 'button1_bg'", LinearLayout.class);
    target.button2_bg = Utils.findRequiredViewAsType(source, R.id.button2_bg, "field 'button2_bg'", LinearLayout.class);
    target.button3_bg = Utils.findRequiredViewAsType(source, R.id.button3_bg, "field 'button3_bg'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // This guard rejects a second unbind(), because the target is set to null at the end of the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each field drops the activity's references to these views. After unbind(), any code
    // that reads them finds null.
    target.option_switch = null;
    target.cycle_button1 = null;
    target.cycle_button2 = null;
    target.cycle_button3 = null;
    target.item_am_pm = null;
    target.item_hour = null;
    target.item_minute = null;
    target.option_rating_date_seekBar = null;
    target.option_rating_monday = null;
    target.option_rating_tuesday = null;
    target.option_rating_wednesday = null;
    target.option_rating_thursday = null;
    target.option_rating_friday = null;
    target.option_rating_saturday = null;
    target.option_rating_sunday = null;
    target.option_rating_date_editValue = null;
    target.option_rating_date_minus = null;
    target.option_rating_date_plus = null;
    target.toolbar = null;
    target.option_rating_seek_text = null;
    target.option_rating_date = null;
    target.option_rating_date_text = null;
    target.option_rating_text = null;
    target.time_picker_text = null;
    target.option_aweek_text = null;
    target.button1_bg = null;
    target.button2_bg = null;
    target.button3_bg = null;

    // The target is cleared last, after all fields are reset, so any later unbind() call fails at
    // the guard above.
    this.target = null;
  }
}
