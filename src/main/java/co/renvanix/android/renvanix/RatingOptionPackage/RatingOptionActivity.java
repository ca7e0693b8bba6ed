/*
 * Settings screen for a rating reminder. It loads one stored rating-option row and shows its
 * values in a master switch, a day-count seek bar with a text field, three rating buttons, a
 * 12-hour time picker and seven weekday check boxes. Most control changes are written straight
 * into that in-memory row, and the master switch enables or grays all other controls through
 * setControlsEnabled. Nothing reaches the database until the user leaves with the back key or a
 * toolbar item. saveAndExit then cancels the seven weekly alarms, schedules a repeating weekly
 * broadcast to TimeReceiver for each checked weekday when the switch is on, and updates the row.
 */
package co.renvanix.android.renvanix.RatingOptionPackage;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.renvanix.android.renvanix.RenvaNixApplication;
import co.renvanix.android.renvanix.R;
import co.renvanix.android.renvanix.ReceiverPackage.TimeReceiver;
import co.renvanix.android.renvanix.db.DaoSession;
import co.renvanix.android.renvanix.db.RenvaNixRatingOption;

import java.util.Calendar;

public class RatingOptionActivity extends AppCompatActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Database session taken from the application object; it is used once to load the settings row
     * and again in saveAndExit to write it back.
     */
    private DaoSession settingsRepository;
    /**
     * The single settings row that every listener mutates in memory. onCreate needs this row to
     * exist, since listeners call setters on it without a null check.
     */
    private RenvaNixRatingOption ratingSettings;
    private AlarmManager alarmManager;
    /**
     * Icons and the three gradient backgrounds are loaded once in onCreate. The gradients are
     * tinted for the disabled look, while the enabled look reloads the untinted resources.
     */
    private Drawable doneIcon, removeIcon, addIcon, gradient1, gradient2, gradient3;

    private String className = getClass().getName();
    /**
     * Holds the activity itself, set in onCreate; the minus/plus toasts use it as their context.
     */
    private Context activityContext;

    // Set when the seek bar is moved by the minus/plus buttons, so the value is snapped to steps of 5
    private boolean fromButton = false;

    @BindView(R.id.my_toolbar)
    Toolbar toolbar;
    @BindView(R.id.option_rating_date_seekBar)
    SeekBar option_rating_date_seekBar;
    @BindView(R.id.option_rating_date_editValue)
    EditText option_rating_date_editValue;
    @BindView(R.id.time_picker_text)
    TextView time_picker_text;
    @BindView(R.id.option_rating_date_minus)
    ImageButton option_rating_date_minus;
    @BindView(R.id.option_rating_date_plus)
    ImageButton option_rating_date_plus;
    @BindView(R.id.option_rating_date_text)
    TextView option_rating_date_text;
    @BindView(R.id.option_rating_date)
    TextView option_rating_date;
    @BindView(R.id.option_rating_seek_text)
    TextView option_rating_seek_text;
    @BindView(R.id.option_rating_switch)
    SwitchCompat option_switch;
    @BindView(R.id.item_am_pm)
    NumberPicker item_am_pm;
    @BindView(R.id.item_hour)
    NumberPicker item_hour;
    @BindView(R.id.item_minute)
    NumberPicker item_minute;
    @BindView(R.id.cycle_button1)
    ImageButton cycle_button1;
    @BindView(R.id.cycle_button2)
    ImageButton cycle_button2;
    @BindView(R.id.cycle_button3)
    ImageButton cycle_button3;
    @BindView(R.id.option_rating_monday)
    CheckBox option_rating_monday;
    @BindView(R.id.option_rating_tuesday)
    CheckBox option_rating_tuesday;
    @BindView(R.id.option_rating_wednesday)
    CheckBox option_rating_wednesday;
    @BindView(R.id.option_rating_thursday)
    CheckBox option_rating_thursday;
    @BindView(R.id.option_rating_friday)
    CheckBox option_rating_friday;
    @BindView(R.id.option_rating_saturday)
    CheckBox option_rating_saturday;
    @BindView(R.id.option_rating_sunday)
    CheckBox option_rating_sunday;
    @BindView(R.id.option_rating_text)
    TextView option_rating_text;
    @BindView(R.id.option_aweek_text)
    TextView option_aweek_text;
    @BindView(R.id.button1_bg)
    LinearLayout button1_bg;
    @BindView(R.id.button2_bg)
    LinearLayout button2_bg;
    @BindView(R.id.button3_bg)
    LinearLayout button3_bg;

    /**
     * Extra name under which scheduleAlarm puts the Calendar weekday number (1 to 7) into the
     * broadcast intent.
     */
    private static String dayExtraKey = "day";

    /**
     * Binds views, loads the settings row, wires every listener, and then fills the controls from
     * the stored values. Listeners are attached before refreshViews, so the programmatic
     * setChecked and setProgress calls there also run them and write the same values back into the
     * row.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rating_option);

        ButterKnife.bind(this);

        settingsRepository = RenvaNixApplication.getInstance().getDatabase();
        // limit(1) with unique() takes at most the first rating-option row; the screen assumes
        // exactly one such row is kept.
        ratingSettings = settingsRepository.getRatingOptionDao().queryBuilder().limit(1).unique();

        alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);

        toolbar.setTitle(R.string.navigation_notification_person_reminder);
        toolbar.setTitleTextColor(android.graphics.Color.WHITE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24dp);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Toggling the switch updates the stored flag and immediately applies the enabled or
        // disabled look to every other control.
        option_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean)
            {
                ratingSettings.setRatingEnabled(paramBoolean);
                setControlsEnabled(paramBoolean);
            }
        });

        activityContext = this;
        doneIcon = ContextCompat.getDrawable(this, R.drawable.ic_done_bluegrey600_24dp);
        removeIcon = ContextCompat.getDrawable(this, R.drawable.ic_remove_circle_outline_bluegrey600_24dp);
        addIcon = ContextCompat.getDrawable(this, R.drawable.ic_add_circle_outline_bluegrey600_24dp);
        // SRC_ATOP with bluegrey500 paints the gradient's visible pixels in that one color, which
        // gives the muted backgrounds used when the screen is off.
        gradient1 = ContextCompat.getDrawable(this, R.drawable.rating_gradation1);
        gradient1.setColorFilter(ContextCompat.getColor(this, R.color.bluegrey500), PorterDuff.Mode.SRC_ATOP);
        gradient2 = ContextCompat.getDrawable(this, R.drawable.rating_gradation2);
        gradient2.setColorFilter(ContextCompat.getColor(this, R.color.bluegrey500), PorterDuff.Mode.SRC_ATOP);
        gradient3 = ContextCompat.getDrawable(this, R.drawable.rating_gradation3);
        gradient3.setColorFilter(ContextCompat.getColor(this, R.color.bluegrey500), PorterDuff.Mode.SRC_ATOP);

        option_rating_date_minus.setImageDrawable(removeIcon);
        option_rating_date_plus.setImageDrawable(addIcon);

        // The day count ranges from 0 to 90. The text watcher and the plus button use the same 90
        // limit.
        option_rating_date_seekBar.setMax(90);

        option_rating_date_minus.setOnClickListener(this);
        option_rating_date_plus.setOnClickListener(this);

        option_rating_date_seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Drags and button moves are rounded down to a multiple of 5: a drag landing on 37
                // gives 5 * (37 / 5) = 35 through integer division. From a typed 37, plus requests
                // 42, which snaps to 40, and minus requests 32, which snaps to 30. The flag is
                // cleared here so the next programmatic change is not snapped.
                if (fromUser == true || fromButton == true) {
                    int newProgress = 5 * (progress /5);
                    option_rating_date_editValue.setText(String.valueOf(newProgress));
                    ratingSettings.setAlarmDays(newProgress);
                    fromButton = false;
                } else {
                    // Programmatic changes, from refreshViews or a typed value confirmed with Done
                    // or Enter, keep their exact value, so a stored 37 shows as 37.
                    option_rating_date_editValue.setText(String.valueOf(progress));
                    ratingSettings.setAlarmDays(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        option_rating_date_editValue.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A typed count only reaches the seek bar on Done or Enter with non-empty text.
                // Plain typing changes neither the bar nor alarmDays unless the watcher below
                // clamps the value or the back key copies it.
                if ((actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
                        && v.getText().length() != 0) {
                    option_rating_date_seekBar.setProgress(Integer.parseInt(v.getText().toString()));
                }
                // Returning false leaves the event unconsumed, so the editor still performs its
                // default action.
                return false;
            }
        });

        option_rating_date_editValue.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
                if (s.length() != 0) {
                    // Any typed value above 90 is replaced with 90, and the stored count is set to
                    // match. The setText call re-enters this watcher with "90", which is not above
                    // 90, so there is no further recursion.
                    if (Integer.parseInt(s.toString()) > 90) {
                        Toast.makeText(getApplicationContext(), getString(R.string.max_Toast), Toast.LENGTH_SHORT).show();
                        option_rating_date_editValue.setText("90");
                        ratingSettings.setAlarmDays(90);
                        // setText puts the cursor at the start, so the selection is moved back to
                        // the end for continued typing.
                        option_rating_date_editValue.setSelection(option_rating_date_editValue.length());
                    }
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        // Index 0 of the AM/PM picker shows AM and index 1 shows PM. Hours run from 1 to 12 and
        // minutes from 0 to 59, matching the 12-hour values that scheduleAlarm converts.
        item_am_pm.setMinValue(0);
        item_am_pm.setMaxValue(1);
        item_hour.setMinValue(1);
        item_hour.setMaxValue(12);
        item_minute.setMinValue(0);
        item_minute.setMaxValue(59);

        item_am_pm.setDisplayedValues(new String[]{"AM", "PM"});
        item_am_pm.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldValue, int newValue) {
                // The AM/PM index is kept in the amPm field, and refreshViews reads it back
                // from there.
                ratingSettings.setAmPm(newValue);
            }
        });
        item_hour.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldValue, int newValue) {
                // The hour, from 1 to 12, is kept in the hour field.
                ratingSettings.setHour(newValue);
                // Crossing between 11 and 12 in either direction flips the AM/PM picker, as a
                // 12-hour clock does: 11 AM moving to 12 shows 12 PM.
                if ((oldValue == 11 && newValue == 12) || (oldValue == 12 && newValue == 11)) {
                    item_am_pm.setValue(item_am_pm.getValue() == 0 ? 1 : 0);
                }
            }
        });
        item_minute.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldValue, int newValue) {
                // The minute, from 0 to 59, is kept in the minute field.
                ratingSettings.setMinute(newValue);
                // Rolling the minute past 59 to 0 moves the hour picker forward, with 12 wrapping
                // to 1. Rolling back from 0 to 59 moves it back, with 1 wrapping to 12. For
                // example, 3:59 spinning to :00 shows hour 4.
                if (oldValue == 59 && newValue == 0) {
                    item_hour.setValue(item_hour.getValue() != 12 ? item_hour.getValue() + 1 : 1);
                }else if (oldValue == 0 && newValue == 59) {
                    item_hour.setValue(item_hour.getValue() == 1 ? 12 : item_hour.getValue() - 1);
                }
            }
        });

        // All seven weekday check boxes share onCheckedChanged, which tells them apart by view id.
        option_rating_monday.setOnCheckedChangeListener(this);
        option_rating_tuesday.setOnCheckedChangeListener(this);
        option_rating_wednesday.setOnCheckedChangeListener(this);
        option_rating_thursday.setOnCheckedChangeListener(this);
        option_rating_friday.setOnCheckedChangeListener(this);
        option_rating_saturday.setOnCheckedChangeListener(this);
        option_rating_sunday.setOnCheckedChangeListener(this);

        // The three rating buttons and the minus/plus buttons all share onClick.
        cycle_button1.setOnClickListener(this);
        cycle_button2.setOnClickListener(this);
        cycle_button3.setOnClickListener(this);

        // Applies the enabled look after the stored values are loaded, so the colors the switch
        // and checkbox listeners set during refreshViews match whether the screen is enabled.
        refreshViews();
        setControlsEnabled(ratingSettings.isRatingEnabled());
    }

    /**
     * Copies the stored row into the controls. The three buttons are tagged and marked only for
     * ratings 1, 2 or 3; any other value leaves all three unmarked.
     */
    public void refreshViews() {
        option_switch.setChecked(ratingSettings.isRatingEnabled());
        option_rating_date_seekBar.setProgress(ratingSettings.getAlarmDays());
        option_rating_date_editValue.setText(String.valueOf(ratingSettings.getAlarmDays()));
        option_rating_date_editValue.setSelection(option_rating_date_editValue.length());
        if (ratingSettings.getRating() == 1 ) {
            cycle_button1.setImageDrawable(doneIcon);
            cycle_button1.setTag(ratingSettings.getRating());
        } else if (ratingSettings.getRating() == 2) {
            cycle_button2.setImageDrawable(doneIcon);
            cycle_button2.setTag(ratingSettings.getRating());
        } else if (ratingSettings.getRating() == 3) {
            cycle_button3.setImageDrawable(doneIcon);
            cycle_button3.setTag(ratingSettings.getRating());
        }
        // The picker values come from the stored amPm, hour and minute. The hour must lie between
        // 1 and 12 and the minute between 0 and 59; NumberPicker clamps values outside its min/max
        // range.
        item_am_pm.setValue(ratingSettings.getAmPm());
        item_hour.setValue(ratingSettings.getHour());
        item_minute.setValue(ratingSettings.getMinute());
        // Each weekday box shows a different boolean of the row. The pairing here must stay in
        // step with onCheckedChanged, or a box would load one flag and save another.
        option_rating_monday.setChecked(ratingSettings.isShowStars());
        option_rating_tuesday.setChecked(ratingSettings.isShowComments());
        option_rating_wednesday.setChecked(ratingSettings.isAutoSubmit());
        option_rating_thursday.setChecked(ratingSettings.isShowRemind());
        option_rating_wednesday.setChecked(ratingSettings.isAutoSubmit());
        option_rating_friday.setChecked(ratingSettings.isAllowSkip());
        option_rating_saturday.setChecked(ratingSettings.isShowLater());
        option_rating_sunday.setChecked(ratingSettings.isAskAgain());
    }

    /**
     * Stores the changed box's flag and colors its text: choicecolor when checked, grey500 when
     * unchecked. Saturday and Sunday instead use google_blue and google_red when unchecked.
     * setControlsEnabled repeats these same rules when the screen is switched back on.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (compoundButton.getId() == R.id.option_rating_monday) {
            ratingSettings.setShowStars(isChecked);
            if (isChecked) {
                option_rating_monday.setTextColor(ContextCompat.getColor(this, R.color.choicecolor));
            } else {
                option_rating_monday.setTextColor(ContextCompat.getColor(this, R.color.grey500));
            }
        } else if (compoundButton.getId() == R.id.option_rating_tuesday) {
            ratingSettings.setShowComments(isChecked);
            if (isChecked) {
                option_rating_tuesday.setTextColor(ContextCompat.getColor(this, R.color.choicecolor));
            } else {
                option_rating_tuesday.setTextColor(ContextCompat.getColor(this, R.color.grey500));
            }
        } else if (compoundButton.getId() == R.id.option_rating_wednesday) {
            ratingSettings.setAutoSubmit(isChecked);
            if (isChecked) {
                option_rating_wednesday.setTextColor(ContextCompat.getColor(this, R.color.choicecolor));
            } else {
                option_rating_wednesday.setTextColor(ContextCompat.getColor(this, R.color.grey500));
            }
        } else if (compoundButton.getId() == R.id.option_rating_thursday) {
            ratingSettings.setShowRemind(isChecked);
            if (isChecked) {
                option_rating_thursday.setTextColor(ContextCompat.getColor(this, R.color.choicecolor));
            } else {
                option_rating_thursday.setTextColor(ContextCompat.getColor(this, R.color.grey500));
            }
        } else if (compoundButton.getId() == R.id.option_rating_friday) {
            ratingSettings.setAllowSkip(isChecked);
            if (isChecked) {
                option_rating_friday.setTextColor(ContextCompat.getColor(this, R.color.choicecolor));
            } else {
                option_rating_friday.setTextColor(ContextCompat.getColor(this, R.color.grey500));
            }
        } else if (compoundButton.getId() == R.id.option_rating_saturday) {
            ratingSettings.setShowLater(isChecked);
            if (isChecked) {
                option_rating_saturday.setTextColor(ContextCompat.getColor(this, R.color.choicecolor));
            } else {
                option_rating_saturday.setTextColor(ContextCompat.getColor(this, R.color.google_blue));
            }
        } else if (compoundButton.getId() == R.id.option_rating_sunday) {
            ratingSettings.setAskAgain(isChecked);
            if (isChecked) {
                option_rating_sunday.setTextColor(ContextCompat.getColor(this, R.color.choicecolor));
            } else {
                option_rating_sunday.setTextColor(ContextCompat.getColor(this, R.color.google_red));
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Minus and plus move the bar by 5 within 0 to 90 and show a toast at the bound instead.
        // The rating buttons form a single choice: each click marks its own button, clears the
        // icons of the other two and stores 1, 2 or 3.
        if (view.getId() == R.id.option_rating_date_minus) {
            // Marked only when the bar will move, or the mark would snap the next typed value.
            fromButton = option_rating_date_seekBar.getProgress() > 0;
            if (option_rating_date_seekBar.getProgress() > 0)
                option_rating_date_seekBar.setProgress(option_rating_date_seekBar.getProgress() - 5);
            else
                Toast.makeText(activityContext, getString(R.string.down_Toast), Toast.LENGTH_SHORT).show();
        } else if (view.getId() == R.id.option_rating_date_plus){
            fromButton = option_rating_date_seekBar.getProgress() < 90;
            // From 88, plus requests 93. The seek bar clamps this to its maximum of 90, and the
            // snap keeps it at 90.
            if (option_rating_date_seekBar.getProgress() < 90)
                option_rating_date_seekBar.setProgress(option_rating_date_seekBar.getProgress() + 5);
            else
                Toast.makeText(activityContext, getString(R.string.up_Toast), Toast.LENGTH_SHORT).show();
        } else if (view.getId() == R.id.cycle_button1) {
            cycle_button1.setImageDrawable(doneIcon);
            cycle_button2.setImageResource(0);
            cycle_button3.setImageResource(0);
            ratingSettings.setRating(1);
        } else if (view.getId() == R.id.cycle_button2) {
            cycle_button2.setImageDrawable(doneIcon);
            cycle_button1.setImageResource(0);
            cycle_button3.setImageResource(0);
            ratingSettings.setRating(2);
        } else if (view.getId() == R.id.cycle_button3) {
            cycle_button3.setImageDrawable(doneIcon);
            cycle_button2.setImageResource(0);
            cycle_button1.setImageResource(0);
            ratingSettings.setRating(3);
        }
    }

    /**
     * Enables or disables every input control, and switches the status text between on and off.
     * The labels turn grey800 when enabled and grey500 when disabled.
     */
    public void setControlsEnabled(boolean enabled) {
        option_rating_date_editValue.setEnabled(enabled);
        option_rating_date_minus.setEnabled(enabled);
        option_rating_date_plus.setEnabled(enabled);
        option_rating_date_seekBar.setEnabled(enabled);
        cycle_button1.setEnabled(enabled);
        cycle_button2.setEnabled(enabled);
        cycle_button3.setEnabled(enabled);
        option_rating_monday.setEnabled(enabled);
        option_rating_tuesday.setEnabled(enabled);
        option_rating_wednesday.setEnabled(enabled);
        option_rating_thursday.setEnabled(enabled);
        option_rating_friday.setEnabled(enabled);
        option_rating_saturday.setEnabled(enabled);
        option_rating_sunday.setEnabled(enabled);
        item_am_pm.setEnabled(enabled);
        item_hour.setEnabled(enabled);
        item_minute.setEnabled(enabled);
        // Enabling restores the rating buttons' click state and their untinted gradient resources.
        if (enabled) {
            option_rating_seek_text.setText(R.string.on);
            option_rating_seek_text.setTextColor(ContextCompat.getColor(this, R.color.grey800));
            option_rating_date.setTextColor(ContextCompat.getColor(this, R.color.grey800));
            option_rating_date_text.setTextColor(ContextCompat.getColor(this, R.color.grey800));
            option_rating_text.setTextColor(ContextCompat.getColor(this, R.color.grey800));
            time_picker_text.setTextColor(ContextCompat.getColor(this, R.color.grey800));
            option_aweek_text.setTextColor(ContextCompat.getColor(this, R.color.grey800));
            cycle_button1.setClickable(true);
            cycle_button2.setClickable(true);
            cycle_button3.setClickable(true);
            button1_bg.setBackgroundResource(R.drawable.rating_gradation1);
            button2_bg.setBackgroundResource(R.drawable.rating_gradation2);
            button3_bg.setBackgroundResource(R.drawable.rating_gradation3);

            // The weekday colors are recomputed from each box's checked state, because the
            // disabled branch grays all of them regardless of their state.
            if (option_rating_monday.isChecked()) {
                option_rating_monday.setTextColor(ContextCompat.getColor(this, R.color.choicecolor));
            } else {
                option_rating_monday.setTextColor(ContextCompat.getColor(this, R.color.grey500));
            }
            if (option_rating_tuesday.isChecked()) {
                option_rating_tuesday.setTextColor(ContextCompat.getColor(this, R.color.choicecolor));
            } else {
                option_rating_tuesday.setTextColor(ContextCompat.getColor(this,R.color.grey500));
            }
            if (option_rating_wednesday.isChecked()) {
                option_rating_wednesday.setTextColor(ContextCompat.getColor(this, R.color.choicecolor));
            } else {
                option_rating_wednesday.setTextColor(ContextCompat.getColor(this, R.color.grey500));
            }
            if (option_rating_thursday.isChecked()) {
                option_rating_thursday.setTextColor(ContextCompat.getColor(this, R.color.choicecolor));
            } else {
                option_rating_thursday.setTextColor(ContextCompat.getColor(this, R.color.grey500));
            }
            if (option_rating_friday.isChecked()) {
                option_rating_friday.setTextColor(ContextCompat.getColor(this, R.color.choicecolor));
            } else {
                option_rating_friday.setTextColor(ContextCompat.getColor(this, R.color.grey500));
            }
            if (option_rating_saturday.isChecked()) {
                option_rating_saturday.setTextColor(ContextCompat.getColor(this, R.color.choicecolor));
            } else {
                option_rating_saturday.setTextColor(ContextCompat.getColor(this, R.color.google_blue));
            }
            if (option_rating_sunday.isChecked()) {
                option_rating_sunday.setTextColor(ContextCompat.getColor(this, R.color.choicecolor));
            } else {
                option_rating_sunday.setTextColor(ContextCompat.getColor(this, R.color.google_red));
            }
            // The minus/plus icons are tinted with a color filter on their drawables. The first
            // child view of each NumberPicker, cast to TextView, gets the same color.
            option_rating_date_minus.getDrawable().setColorFilter(ContextCompat.getColor(this, R.color.grey800), PorterDuff.Mode.SRC_ATOP);
            option_rating_date_plus.getDrawable().setColorFilter(ContextCompat.getColor(this, R.color.grey800), PorterDuff.Mode.SRC_ATOP);
            ((TextView) (item_am_pm.getChildAt(0))).setTextColor(ContextCompat.getColor(this, R.color.grey800));
            ((TextView) (item_minute.getChildAt(0))).setTextColor(ContextCompat.getColor(this, R.color.grey800));
            ((TextView) (item_hour.getChildAt(0))).setTextColor(ContextCompat.getColor(this, R.color.grey800));
        } else {
            // Disabling swaps in the tinted gradient drawables loaded in onCreate and grays every
            // label and weekday box, checked or not.
            cycle_button1.setClickable(false);
            cycle_button2.setClickable(false);
            cycle_button3.setClickable(false);
            button1_bg.setBackground(gradient1);
            button2_bg.setBackground(gradient2);
            button3_bg.setBackground(gradient3);
            option_rating_seek_text.setText(R.string.off);
            option_rating_seek_text.setTextColor(ContextCompat.getColor(this, R.color.grey500));
            option_rating_date.setTextColor(ContextCompat.getColor(this, R.color.grey500));
            option_rating_date_text.setTextColor(ContextCompat.getColor(this, R.color.grey500));
            option_rating_text.setTextColor(ContextCompat.getColor(this, R.color.grey500));
            time_picker_text.setTextColor(ContextCompat.getColor(this, R.color.grey500));
            option_aweek_text.setTextColor(ContextCompat.getColor(this, R.color.grey500));
            option_rating_monday.setTextColor(ContextCompat.getColor(this, R.color.grey500));
            option_rating_tuesday.setTextColor(ContextCompat.getColor(this, R.color.grey500));
            option_rating_wednesday.setTextColor(ContextCompat.getColor(this, R.color.grey500));
            option_rating_thursday.setTextColor(ContextCompat.getColor(this, R.color.grey500));
            option_rating_friday.setTextColor(ContextCompat.getColor(this, R.color.grey500));
            option_rating_saturday.setTextColor(ContextCompat.getColor(this, R.color.grey500));
            option_rating_sunday.setTextColor(ContextCompat.getColor(this, R.color.grey500));
            option_rating_date_minus.getDrawable().setColorFilter(ContextCompat.getColor(this, R.color.grey500), PorterDuff.Mode.SRC_ATOP);
            option_rating_date_plus.getDrawable().setColorFilter(ContextCompat.getColor(this, R.color.grey500), PorterDuff.Mode.SRC_ATOP);
            ((TextView) (item_am_pm.getChildAt(0))).setTextColor(ContextCompat.getColor(this, R.color.grey500));
            ((TextView) (item_minute.getChildAt(0))).setTextColor(ContextCompat.getColor(this, R.color.grey500));
            ((TextView) (item_hour.getChildAt(0))).setTextColor(ContextCompat.getColor(this, R.color.grey500));
        }
    }

    /**
     * On the back key, the value in the text field is copied into alarmDays first, because typing
     * alone does not store it. The screen is then saved and closed. The key is still passed to the
     * superclass afterwards.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (option_rating_date_editValue.length() != 0) {
                ratingSettings.setAlarmDays(Integer.parseInt(option_rating_date_editValue.getText().toString()));
            }
            saveAndExit();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Any toolbar item, including the home-up arrow, saves and closes the screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        saveAndExit();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Mirrors the switch state onto the application's shared switch view, then rebuilds the alarms
     * and saves. All seven alarms are cancelled before any are scheduled, so unchecked weekdays,
     * or every weekday when the switch is off, end up with no alarm. The time comes from the
     * pickers, not from the row.
     */
    public void saveAndExit() {
        RenvaNixApplication.getInstance().getSwitchView().setChecked(option_switch.isChecked());
        cancelAlarms();
        if (option_switch.isChecked()) {
            // The loop counter runs over the Calendar weekday constants, SUNDAY = 1 through
            // SATURDAY = 7, so each case maps one counter value to its check box.
            for (int i = 1; i <  8; i++) {
                switch (i) {
                    case Calendar.SUNDAY:
                        if (option_rating_sunday.isChecked()) {
                            scheduleAlarm(i);
                        }
                        break;
                    case Calendar.MONDAY:
                        if (option_rating_monday.isChecked()) {
                            scheduleAlarm(i);
                        }
                        break;
                    case Calendar.TUESDAY:
                        if (option_rating_tuesday.isChecked()) {
                            scheduleAlarm(i);
                        }
                        break;
                    case Calendar.WEDNESDAY:
                        if (option_rating_wednesday.isChecked()) {
                            scheduleAlarm(i);
                        }
                        break;
                    case Calendar.THURSDAY:
                        if (option_rating_thursday.isChecked()) {
                            scheduleAlarm(i);
                        }
                        break;
                    case Calendar.FRIDAY:
                        if (option_rating_friday.isChecked()) {
                            scheduleAlarm(i);
                        }
                        break;
                    case Calendar.SATURDAY:
                        if (option_rating_saturday.isChecked()) {
                            scheduleAlarm(i);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
        // The in-memory row, holding all edits made on the screen, is written to the database only
        // here.
        settingsRepository.getRatingOptionDao().update(ratingSettings);
        finish();
    }


    /**
     * Schedules one weekly repeating alarm for the given Calendar weekday. The weekday doubles as
     * the PendingIntent request code, so each day has its own alarm and cancelAlarms can match it.
     */
    public void scheduleAlarm(int day) {

        // Convert the 12-hour picker values to a 24-hour value
        int hour = item_am_pm.getValue() == 0 ? (item_hour.getValue() == 12 ? 0: item_hour.getValue()) : (item_hour.getValue() == 12 ? 12: (item_hour.getValue() + 12));

        // Worked values for the conversion above: AM 12 gives 0, AM 7 gives 7, PM 12 gives 12 and
        // PM 7 gives 19.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // Setting DAY_OF_WEEK moves the date within the current week, so the first trigger is this
        // week's matching weekday at the chosen hour and minute, or next week's once that has
        // passed. Seconds and milliseconds are left as they are now.
        calendar.set(Calendar.DAY_OF_WEEK, day);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, (item_minute.getValue()));
        // With day = WEDNESDAY and 09:00 chosen at 10:00 on a Wednesday, the computed time is
        // earlier than now, so it moves to the following Wednesday at 09:00.
        if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
            calendar.add(Calendar.WEEK_OF_YEAR, 1);
        }

        // Intent matching for PendingIntent ignores extras, so the day extra does not stop
        // cancelAlarms from matching this alarm by request code.
        Intent pushIntent = new Intent(this, TimeReceiver.class);
        pushIntent.putExtra(dayExtraKey, day);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, day, pushIntent, 0);
        // RTC_WAKEUP uses wall-clock time and wakes the device. The interval of INTERVAL_DAY * 7
        // repeats the broadcast every week on the same weekday.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), (AlarmManager.INTERVAL_DAY * 7), pendingIntent);
    }

    /**
     * Cancels the alarms for request codes 1 to 7, the same codes scheduleAlarm uses, whether or
     * not each one was scheduled.
     */
    public void cancelAlarms() {
        for (int i=1; i< 8; i++) {
            Intent intent = new Intent(this, TimeReceiver.class);
            // FLAG_CANCEL_CURRENT replaces any existing matching PendingIntent. Passing it to
            // AlarmManager.cancel and then cancelling it removes the scheduled alarm for that day.
            PendingIntent sender = PendingIntent.getBroadcast(this, i, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            if (sender != null) {
                alarmManager.cancel(sender);
                sender.cancel();
            }
        }
    }
}
