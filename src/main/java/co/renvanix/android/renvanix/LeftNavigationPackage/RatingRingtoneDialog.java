/*
 * Edits the single bell-option row through a rating button that cycles through four levels and two
 * check boxes that act as a mutually exclusive pair. onCreate loads the row, shows the stored
 * rating, records the current system ringer mode into the row and restores the boxes. Each rating
 * tap saves at once, while OK saves the rating and both box states; Cancel only closes. The rating
 * is held both in the row and as the button's tag, and every tap keeps the two equal.
 */
package co.renvanix.android.renvanix.LeftNavigationPackage;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.renvanix.android.renvanix.RenvaNixApplication;
import co.renvanix.android.renvanix.R;
import co.renvanix.android.renvanix.db.DaoSession;
import co.renvanix.android.renvanix.db.RenvaNixBellOption;

public class RatingRingtoneDialog extends Dialog implements View.OnClickListener {
    @BindView(R.id.ringtone_button_volume)       CheckBox ringtone_button_volume;
    @BindView(R.id.ringtone_button_vibrate)      CheckBox ringtone_button_vibrate;
    @BindView(R.id.ringtone_dialog_Btn)          ImageButton ringtone_dialog_Btn;
    @BindView(R.id.ringtone_dialog_cancel)       Button ringtone_dialog_cancel;
    @BindView(R.id.ringtone_dialog_ok)           Button ringtone_dialog_ok;

    private String className = getClass().getName();
    private Context context;
    private AudioManager audioManager;
    private DaoSession settingsStore;
    private Vibrator vibrator;
    /**
     * The one bell-option row loaded in onCreate. Every method below reads or writes it, so it
     * must be loaded before any click arrives.
     */
    private RenvaNixBellOption ringtoneSetting;


    public RatingRingtoneDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        settingsStore = RenvaNixApplication.getInstance().getDatabase();
    }



    @Override
    public void onClick(View v) {
        // Any click other than OK, which here means Cancel, just closes; rating taps have already
        // saved themselves.
        if(v.getId() == R.id.ringtone_dialog_ok){
            ringtoneSetting.setRating((Integer)ringtone_dialog_Btn.getTag());
            // The vibrate box maps to the silent flag and the volume box to the vibrate flag. This
            // matches how onCreate restores them, so a save and reload keeps each box's state.
            ringtoneSetting.setSilent(ringtone_button_vibrate.isChecked());
            ringtoneSetting.setVibrate(ringtone_button_volume.isChecked());
            settingsStore.getBellOptionDao().update(ringtoneSetting);
            dismiss();
        }
        else{
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        setContentView(R.layout.dialog_rating_ringtone);
        ButterKnife.bind(this);
        setCanceledOnTouchOutside(false);

        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        vibrator = (Vibrator) context.getSystemService(context.VIBRATOR_SERVICE);

        // Expects the bell-option row to be stored already; the next lines read from it at once.
        ringtoneSetting = settingsStore.getBellOptionDao().queryBuilder().unique();

        ringtone_dialog_ok.setOnClickListener(this);
        ringtone_dialog_cancel.setOnClickListener(this);
        // The tag mirrors the stored rating, so onBtnClick can step from it and OK can save it.
        ringtone_dialog_Btn.setTag((Integer)ringtoneSetting.getRating());
        showButtonIcon(ringtoneSetting.getRating());

        // This runs on every opening, so the system ringer mode is written to the row even if the
        // user then cancels.
        updateRingerSetting();

        // Checking either box unchecks the other, so at most one is on. Trace: checking volume
        // sets its dark icon and unchecks vibrate. The vibrate listener then sees volume checked,
        // greys its own icon and re-checks volume, which is already checked and fires nothing.
        ringtone_button_volume.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked == true) {
                    buttonView.setBackgroundResource(R.drawable.ic_volume_off_black_36dp);
                    ringtone_button_vibrate.setChecked(false);
                } else {
                    // Unchecking only greys this box's own icon; the other box keeps its state.
                    if(ringtone_button_vibrate.isChecked() == false){
                        buttonView.setBackgroundResource(R.drawable.ic_volume_off_grey500_36dp);
                    }
                    else{
                        buttonView.setBackgroundResource(R.drawable.ic_volume_off_grey500_36dp);
                        ringtone_button_vibrate.setChecked(true);
                    }
                }
            }
        });

        ringtone_button_vibrate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked == true) {
                    buttonView.setBackgroundResource(R.drawable.ic_vibration_black_36dp);
                    ringtone_button_volume.setChecked(false);
                } else {
                    if(ringtone_button_volume.isChecked() == false){
                        buttonView.setBackgroundResource(R.drawable.ic_vibration_grey500_36dp);
                    }
                    else{
                        buttonView.setBackgroundResource(R.drawable.ic_vibration_grey500_36dp);
                        ringtone_button_volume.setChecked(true);
                    }
                }
            }
        });

        // Restored after the listeners exist, so the icons follow the stored flags. If both flags
        // are true, the second call unchecks the vibrate box and leaves only volume on. A false
        // value on a box already unchecked fires no listener and keeps the layout's icon.
        ringtone_button_vibrate.setChecked(ringtoneSetting.isSilent());
        ringtone_button_volume.setChecked(ringtoneSetting.isVibrate());
    }

    public void updateRingerSetting(){

        // bell type: 0 silent, 1 vibrate, 2 normal
        if(audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT){
            ringtoneSetting.setBellType(0);
        }
        else if(audioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE){
            ringtoneSetting.setBellType(1);
        }
        else{
            ringtoneSetting.setBellType(2);
        }

        settingsStore.getBellOptionDao().update(ringtoneSetting);
    }

    /**
     * Wired through the binding class rather than in onCreate. Each tap vibrates for 100 ms and
     * steps the rating 0 to 1 to 2 to 3 and back to 0; a tag of 3, for example, becomes 0 with the
     * gradation4 icon. The row is saved at once. A tag outside 0 to 3 matches no branch, so the
     * unchanged row is saved.
     */
    @OnClick(R.id.ringtone_dialog_Btn)
    public void onBtnClick(View v) {
        vibrator.vibrate(100);
        if((int)v.getTag() == 0){
            v.setTag((int)1);
            ringtoneSetting.setRating(1);
            showButtonIcon(1);
        }
        else if((int)v.getTag() == 1){
            v.setTag((int)2);
            ringtoneSetting.setRating(2);
            showButtonIcon(2);
        }
        else if((int)v.getTag() == 2){
            v.setTag((int)3);
            ringtoneSetting.setRating(3);
            showButtonIcon(3);
        }
        else if((int)v.getTag() == 3){
            v.setTag((int) 0);
            ringtoneSetting.setRating(0);
            showButtonIcon(0);
        }

        settingsStore.getBellOptionDao().update(ringtoneSetting);
    }

    /**
     * Maps a rating to its icon: 0 to gradation4, 1 to gradation, 2 to gradation2 and 3 to
     * gradation3. Any other value leaves the current image.
     */
    public void showButtonIcon(int tag){
        if(tag == 0){
            ringtone_dialog_Btn.setImageResource(R.drawable.gradation4);
        }
        else if(tag == 1){
            ringtone_dialog_Btn.setImageResource(R.drawable.gradation);
        }
        else if(tag == 2){
            ringtone_dialog_Btn.setImageResource(R.drawable.gradation2);
        }
        else if(tag == 3){
            ringtone_dialog_Btn.setImageResource(R.drawable.gradation3);
        }

    }
}
