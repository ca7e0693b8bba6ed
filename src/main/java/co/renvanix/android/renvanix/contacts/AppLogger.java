package co.renvanix.android.renvanix.contacts;

import android.util.Log;

/**
 * The app's debug log: one shared instance writing each message under one tag.
 */
public class AppLogger {
    private static AppLogger instance;

    public static synchronized AppLogger getInstance() {
        if (instance == null) {
            instance = new AppLogger();
        }
        return instance;
    }

    public void log(String message) {
        Log.d("RenvaNix", message);
    }
}
