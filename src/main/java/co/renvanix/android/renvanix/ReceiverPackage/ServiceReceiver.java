/*
 * Brings RenvaNixService up after the three events named below. The cached serviceIntent is built
 * lazily on the application context, then rebuilt in the matching branch before startService. On
 * an already running service, startService delivers another start request rather than a second
 * instance.
 */
package co.renvanix.android.renvanix.ReceiverPackage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import co.renvanix.android.renvanix.ServicePackage.RenvaNixService;

/**
 * Starts RenvaNixService on USER_PRESENT, BOOT_COMPLETED or "co.renvanix.serviceDestroy". Any
 * other action starts nothing. The intent is built on the application context.
 */
public class ServiceReceiver extends BroadcastReceiver {

    /**
     * Built on the application context, so it holds no reference to the broadcast's context.
     */
    private Intent serviceIntent;

    private String className = getClass().getName();



    @Override

    public void onReceive(final Context context, Intent intent) {

        if (serviceIntent == null) {

            serviceIntent = new Intent(

                    context.getApplicationContext(),

                    RenvaNixService.class);

        }

        // getAction() is dereferenced in each test, so an intent with no action throws
        // NullPointerException here.
        if(intent.getAction().equals("android.intent.action.USER_PRESENT")) {
            serviceIntent = new Intent(

                    context.getApplicationContext(),

                    RenvaNixService.class);


        context.startService(serviceIntent);


        }else if(intent.getAction().equals("android.intent.action.BOOT_COMPLETED")){
            serviceIntent = new Intent(

                    context.getApplicationContext(),

                    RenvaNixService.class);


            context.startService(serviceIntent);
        }else if(intent.getAction().equals("co.renvanix.serviceDestroy")){
            serviceIntent = new Intent(

                    context.getApplicationContext(),

                    RenvaNixService.class);


            context.startService(serviceIntent);
        }
    }


}
