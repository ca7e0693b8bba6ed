package co.renvanix.android.renvanix.ServicePackage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import co.renvanix.android.renvanix.RenvaNixApplication;
import co.renvanix.android.renvanix.db.RenvaNixGameOption;

/**
 * Starts PersistentService again when it is gone while do-not-disturb is still on. Reached by
 * "co.renvanix.android.ServicePackage.PersistentService" (sent by PersistentService.onDestroy,
 * registered by MainActivity) or the explicit "ACTION.RESTART.PersistentService".
 */
public class RestartService extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        RenvaNixGameOption setting = RenvaNixApplication.getInstance().getDatabase()
                .getGameOptionDao().queryBuilder().limit(1).unique();
        if (setting != null && setting.isGameEnabled()) {
            context.startService(new Intent(context, PersistentService.class));
        }
    }
}
