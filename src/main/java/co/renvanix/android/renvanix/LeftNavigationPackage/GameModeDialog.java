/*
 * Lets the user pick one of three reply modes and stores the choice in the single game-option row.
 * onCreate loads that row, wires the listeners and preselects a radio button from the stored
 * score. Each check change updates selectedMode and shows the message box only for mode 0. OK
 * copies selectedMode into the score and sets the name from the typed text (mode 0) or a string
 * resource (mode 1). It then writes the row back and closes; Cancel only closes.
 */
package co.renvanix.android.renvanix.LeftNavigationPackage;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.renvanix.android.renvanix.RenvaNixApplication;
import co.renvanix.android.renvanix.R;
import co.renvanix.android.renvanix.db.DaoSession;
import co.renvanix.android.renvanix.db.RenvaNixGameOption;

public class GameModeDialog extends Dialog implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    @BindView(R.id.edit_sms) EditText sms_text;
    @BindView(R.id.game_ok) Button game_ok;
    @BindView(R.id.game_cancel) Button game_cancel;
    @BindView(R.id.radio_edit_sms) RadioButton radio_edit_sms;
    @BindView(R.id.radio_send_sms) RadioButton radio_send_sms;
    @BindView(R.id.radio_no_reply_sms) RadioButton radio_no_reply_sms;
    @BindView(R.id.radioGroup) RadioGroup radioGroup;

    private RenvaNixApplication app;
    private RenvaNixGameOption gameModeSetting;
    /**
     * The mode chosen in the radio group: 0 uses the typed text, 1 the send string, and 2 leaves
     * the name alone. The preselection in onCreate and later check changes overwrite this starting
     * value.
     */
    private int selectedMode = 1;
    private String className = getClass().getName();
    private Context context;

    public GameModeDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        app = RenvaNixApplication.getInstance();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        setContentView(R.layout.dialog_gamemode);
        ButterKnife.bind(this);
        setCanceledOnTouchOutside(false);

        DaoSession databse = app.getDatabase();
        // Expects the game-option row to exist already, since its score is read right away below.
        gameModeSetting = databse.getGameOptionDao().queryBuilder().unique();

        //Listener
        game_ok.setOnClickListener(this);
        game_cancel.setOnClickListener(this);
        // This is registered before the preselection below, so checking a button there runs
        // onCheckedChanged. That sets selectedMode and, for mode 0, fills the text box.
        radioGroup.setOnCheckedChangeListener(this);

        //SMS Edit text setting
        sms_text.setVisibility(View.GONE);

        // Scores 0 and 1 select their own buttons; every other stored value, 2 included, selects
        // the no-reply button.
        if(gameModeSetting.getGameScore() == 0){
            radio_edit_sms.setChecked(true);
        }
        else if(gameModeSetting.getGameScore() == 1){
            radio_send_sms.setChecked(true);
        }
        else{
            radio_no_reply_sms.setChecked(true);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.game_ok :
                // Mode 2 matches neither branch, so the stored name is kept and only the score
                // changes.
                if(selectedMode == 0){
                    gameModeSetting.setGameName(sms_text.getText().toString());
                }
                else if(selectedMode == 1){
                    gameModeSetting.setGameName(context.getString(R.string.send_sms));
                }
                gameModeSetting.setGameScore(selectedMode);
                app.getDatabase().getGameOptionDao().update(gameModeSetting);
                dismiss();
                break;
            case R.id.game_cancel :
                dismiss();
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId){
            case R.id.radio_edit_sms :
                sms_text.setVisibility(View.VISIBLE);
                sms_text.setTextColor(Color.BLACK);
                sms_text.setMaxLines(2);
                // Prefills the box with the stored name and places the cursor after its last
                // character, so typing appends.
                sms_text.setText(gameModeSetting.getGameName());
                sms_text.setSelection(sms_text.length());
                selectedMode = 0;
                break;
            case R.id.radio_send_sms :
                sms_text.setVisibility(View.GONE);
                selectedMode = 1;
                break;
            case R.id.radio_no_reply_sms :
                sms_text.setVisibility(View.GONE);
                selectedMode = 2;
                break;
        }
    }
}
