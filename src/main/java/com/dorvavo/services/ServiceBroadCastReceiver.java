/*
 * Starts or stops MockLocationService after device boot or after the service's own restart
 * broadcast, following the stored IS_ON flag.
 */
package com.dorvavo.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.dorvavo.projecttemplate.CoreApplication;

public class ServiceBroadCastReceiver extends BroadcastReceiver {
    private final String TAG = ServiceBroadCastReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "#onReceive-> " + intent.toString());
        // Only these two actions are handled. The boot action must match exactly, while the
        // restart action is the package name plus ".restartservice", compared ignoring case.
        if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED) || intent.getAction().equalsIgnoreCase(context.getPackageName() + ".restartservice")) {
            if (CoreApplication.getInstance().tinyDB.getBoolean("IS_ON")) {
                ServiceController.getInstance().start();
            } else {
                ServiceController.getInstance().stop();
            }
        }
    }
}
