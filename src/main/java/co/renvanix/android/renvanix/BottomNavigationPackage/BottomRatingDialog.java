/*
 * A dialog with a rating bar that gives one star value to every selected contact. onCreate sets up
 * a borderless, non-dimming window and wires the bar and buttons. onRatingChanged keeps the user's
 * latest choice in selectedRating. OK writes that value to each contact whose id is in the
 * application's selected-id list, resets selection on the recent and phone contact adapters, and
 * sets the main activity's bottom bar to mode 1.
 */
package co.renvanix.android.renvanix.BottomNavigationPackage;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RatingBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.renvanix.android.renvanix.RenvaNixApplication;
import co.renvanix.android.renvanix.MainActivity;
import co.renvanix.android.renvanix.R;
import co.renvanix.android.renvanix.db.Contact;

import java.util.List;

public class BottomRatingDialog extends Dialog implements View.OnClickListener, RatingBar.OnRatingBarChangeListener {
    @BindView(R.id.rating_dialog_ok)
    Button rating_dialog_ok;
    @BindView(R.id.rating_dialog_cancel)
    Button rating_dialog_cancel;
    @BindView(R.id.rating_dialog_ratingbar)
    RatingBar ratig_dialog_ratringbar;
    private MainActivity mainActivity;
    private RenvaNixApplication application;

    private int selectedRating;

    protected BottomRatingDialog(MainActivity mainActivity) {
        super(mainActivity);
        this.mainActivity = mainActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView. FLAG_NOT_TOUCH_MODAL lets
        // touches outside the dialog reach the windows behind it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(R.drawable.empty);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        setContentView(R.layout.dialog_rating);
        // Binding fills the annotated fields from the content view, so it must follow
        // setContentView and come before the listener calls below.
        ButterKnife.bind(this);
        setCanceledOnTouchOutside(false);
        ratig_dialog_ratringbar.setOnRatingBarChangeListener(this);
        rating_dialog_cancel.setOnClickListener(this);
        rating_dialog_ok.setOnClickListener(this);
        application = RenvaNixApplication.getInstance();
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        if (fromUser) {
            // Only user changes are kept, and the float is truncated, so 3.5 stars stores 3; if
            // the user never touches the bar, OK writes 0.
            selectedRating = (int) rating;
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.rating_dialog_ok) {
            // Each selected id is a contact primary key held as a string; a non-numeric id makes
            // Long.parseLong throw.
            List<String> names = RenvaNixApplication.getInstance().getSelectedIds();
            for (String name : names) {
                Contact c = application.getDatabase().getContactsDao().load(Long.parseLong(name));
                c.setRating(selectedRating);
                c.update();
            }
            // Selection is reset on both contact adapters whichever tab is current, but the id
            // list itself is not cleared here.
            application.getRecentContactsAdapter().resetSelection();
            application.getPhoneContactsAdapter().resetSelection();
            mainActivity.setBottomNavigationMode(1);
            dismiss();
        } else if (view.getId() == R.id.rating_dialog_cancel) {
            dismiss();
        }
    }
}
