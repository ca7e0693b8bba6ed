package co.renvanix.android.renvanix.contacts;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Tells AsyncService whether the sync must announce an update even when nothing changed: on the
 * first start after setup (old version 0) and after an app update, so the lists are drawn afresh.
 */
public class SyncFlagChecker {
    private static SyncFlagChecker instance;

    public static synchronized SyncFlagChecker getInstance() {
        if (instance == null) {
            instance = new SyncFlagChecker();
        }
        return instance;
    }

    public boolean getUiFlag(int oldVersion, Context context) {
        try {
            return oldVersion != context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return true;
        }
    }
}
