package co.renvanix.android.renvanix.ReceiverPackage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import co.renvanix.android.renvanix.RenvaNixApplication;
import co.renvanix.android.renvanix.ServicePackage.PersistentService;
import co.renvanix.android.renvanix.db.DaoSession;
import co.renvanix.android.renvanix.db.RenvaNixGameOption;

/**
 * Handles only "co.renvanix.android.change", although the setting is read for every action. Game
 * level 0 sets silent mode, 1 sets vibrate, any other value sets normal, and null leaves the
 * ringer alone. The game is then turned off and saved, PersistentService is stopped, and the UI is
 * told through "android.renvanix.bro".
 */
public class DBReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        DaoSession session = RenvaNixApplication.getInstance().getDatabase();
        RenvaNixGameOption setting;
        setting = session.getGameOptionDao().queryBuilder().unique();
        if(intent.getAction().equals("co.renvanix.android.change")) {
            AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (setting.getGameLevel() != null) {
                if (setting.getGameLevel() == 0)
                    am.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                else if (setting.getGameLevel() == 1) {
                    am.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
                } else
                    am.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
            }
            setting.setGameEnabled(false);
            session.getGameOptionDao().update(setting);
            Intent serviceIntent = new Intent(context, PersistentService.class);
            context.stopService(serviceIntent);
            Intent intent1 = new Intent("android.renvanix.bro");
            intent1.putExtra("values", "ui");
            context.sendBroadcast(intent1);
        }
    }
}
