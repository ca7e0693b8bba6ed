/*
 * Handles taps on the navigation drawer's menu items by switching on the item id and then showing
 * a toast, opening a dialog or starting an activity. Purchase checks go through the MainActivity
 * passed in, which supplies a ProStatus and is also handed to each ProDialog. The dialog fields
 * persist between taps, so the vibration and do-not-disturb dialogs are rebuilt only when the
 * previous one is absent or has closed. Every path returns false.
 */
package co.renvanix.android.renvanix.LeftNavigationPackage;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.NavigationView;
import android.view.MenuItem;
import android.widget.Toast;

import co.renvanix.android.renvanix.RenvaNixApplication;
import co.renvanix.android.renvanix.MainActivity;
import co.renvanix.android.renvanix.R;
import co.renvanix.android.renvanix.RatingOptionPackage.RatingOptionActivity;
import co.renvanix.android.renvanix.billing.ProStatus;
import co.renvanix.android.renvanix.contacts.AppLogger;
import co.renvanix.android.renvanix.db.RenvaNixBellOption;
import co.renvanix.android.renvanix.db.RenvaNixGameOption;

/**
 * 역할 : drawer list view item 에 대한 분기 함수
 */

public class DrawerItemListener implements NavigationView.OnNavigationItemSelectedListener {
    // *****************************************************************
    // Private Variables
    // *****************************************************************
    private Context context;

    private String className = this.getClass().getName();

    /**
     * Fetched once when the listener is built and used for the sign-in check and for both
     * option-table queries.
     */
    private RenvaNixApplication app = RenvaNixApplication.getInstance();

    /**
     * Assigned a fresh ProDialog each time the reminder or upgrade item finds no active purchase,
     * so its isShowing() check runs on the new instance.
     */
    private ProDialog proDialog;
    /**
     * Kept between taps so that a second tap while this dialog is open does not stack another one.
     */
    private RatingRingtoneDialog ringtoneDialog;
    private GameModeDialog gameModeDialog;

    /**
     * MainActivity instance
     */
    MainActivity activity;

    // *****************************************************************
    // Constructors
    // *****************************************************************

    public DrawerItemListener(Context context, MainActivity activity) {
        // The context serves toasts, string lookups and activity starts, while the activity
        // provides purchase state and invitations.
        this.context = context;
        this.activity = activity;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        // Logs the expired flag on every selection, before the item id is dispatched.
        AppLogger.getInstance().log("체크 값 =" + RenvaNixApplication.isExpired());

        switch (item.getItemId()) {
            // Nothing happens when isSignedIn() is true; only the other case shows a message.
            case R.id.backup:

                // not logged in
                if (!app.isSignedIn()) {

                    Toast.makeText(context, context.getString(R.string.needLogin), Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.sync:
                Toast.makeText(context, R.string.prepare_service, Toast.LENGTH_SHORT).show();
                break;
            case R.id.drawer_person_reminder:
                // When isExpired() is true the purchase check is skipped and the options screen
                // opens at once. Otherwise it opens only for purchase state 0 with auto-renewing.
                if (!RenvaNixApplication.isExpired()) {
                    AppLogger.getInstance().log("여기 걸림");

                    // The purchase state is reloaded on each tap and is not cached in this
                    // listener.
                    ProStatus proStatus = activity.loadPurchaseState();

                    if (proStatus.getPurchaseState() == 0 && proStatus.isAutoRenewing()) {

                    } else {
                        proDialog = new ProDialog(context, activity);

                        if (!proDialog.isShowing()) {
                            proDialog.show();
                        }
                        // This break leaves the switch before the intent below, so the options
                        // screen stays closed while the pro dialog is offered. For example,
                        // purchase state 1 shows the dialog and starts no activity.
                        break;
                    }
                }
                // Reached only when isExpired() is true, or when the purchase state is 0 and
                // auto-renewing.
                Intent intent = new Intent(context, RatingOptionActivity.class);
                context.startActivity(intent);
                break;
            case R.id.drawer_vib_silent_mode:
                // Reads the first bell-option row and uses the result directly, so at least one
                // row must exist in that table.
                RenvaNixBellOption options = app.getDatabase().getBellOptionDao().queryBuilder().limit(1).unique();
                if (options.isEnabled()) {
                    // 별점 진동/무음 모드 관련 dialog
                    if (ringtoneDialog == null || !ringtoneDialog.isShowing()) {
                        ringtoneDialog = new RatingRingtoneDialog(context);
                        ringtoneDialog.show();
                    }
                } else {
                    Toast.makeText(context, R.string.turn_on_switch, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.drawer_do_not_disturb:
                // Same pattern as the bell option, but it reads the game-option row and its
                // game-enabled flag.
                RenvaNixGameOption game_options = app.getDatabase().getGameOptionDao().queryBuilder().limit(1).unique();
                if (game_options.isGameEnabled()) {
                    // 별점 방해금지 모드 관련 dialog
                    if (gameModeDialog == null || !gameModeDialog.isShowing()) {
                        gameModeDialog = new GameModeDialog(context);
                        gameModeDialog.show();
                    }
                } else {
                    Toast.makeText(context, R.string.turn_on_switch, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.drawer_upgrade: // 업그레이드

                ProStatus loadInfo = activity.loadPurchaseState();

                // Counts as purchased only with purchase state 0 and auto-renewing; purchased users
                // get no action here.
                if (loadInfo.getPurchaseState() == 0 && loadInfo.isAutoRenewing()) {
                    // 프로 서비스가 구매된 상태

                } else {
                    proDialog = new ProDialog(context, activity);

                    if (!proDialog.isShowing()) {
                        proDialog.show();
                    }

                    // 프로 서비스가 구매되지 않은 상태

                }

                break;
            case R.id.drawer_invite_friends:
                // Sending invitations is left entirely to MainActivity.
                activity.sendInvitation();
                break;

            case R.id.drawer_write_review: // 지금 바로 평가(마켓이동)
                Intent reviewIntent = new Intent(Intent.ACTION_VIEW);

                // Opens the store listing for this package through the market URI scheme, which
                // relies on an app on the device handling that scheme.
                reviewIntent.setData(Uri.parse("market://details?id=co.renvanix.android.renvanix"));
                context.startActivity(reviewIntent);
                break;
            // Selecting this item does nothing, and unlike the default branch it shows no toast.
            case R.id.drawer_item_8:
                break;
            case R.id.drawer_item_license:
                Intent intent2 = new Intent(context, Navigation_About.class);
                context.startActivity(intent2);
                break;
            default:
                // Any id not listed above gets the same "prepare service" toast as the sync item.
                Toast.makeText(this.context, R.string.prepare_service, Toast.LENGTH_SHORT).show();
        }
        // Returning false tells NavigationView not to show the tapped item as selected.
        return false;
    }
}
