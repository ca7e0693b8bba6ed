/*
 * Keeps the constructor's context and uses it both to query ActivityManager and to send the
 * broadcast. Each call scans afresh and stores no result.
 */
package co.renvanix.android.renvanix.contacts;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import co.renvanix.android.renvanix.ServicePackage.RenvaNixService;

public class ServiceChecker {
    private Context context;
    private String tag = getClass().getName();

    public  ServiceChecker(Context context){
        this.context = context ;
    }

    /**
     * Broadcasts serviceDestroy only when no running service has RenvaNixService's full class
     * name. Integer.MAX_VALUE puts no cap on how many services are listed.
     */
    public void sendServiceDestroyIfStopped(){
        Context mContext = context ;
        ActivityManager manager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        boolean serviceState = false;
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            // Only the component's class name is compared, whatever its package, and the scan
            // stops at the first match.
            if (RenvaNixService.class.getName().equals(service.service.getClassName())) {
                serviceState = true;
                break;
            }
        }
        // Nothing is sent while the service is found running.
        if (!serviceState) {
            context.sendBroadcast(new Intent("co.renvanix.serviceDestroy"));
        }
    }

}
