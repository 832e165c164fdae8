/*
 * Reacts to any broadcast it is registered for by arming the alarm that restarts
 * NotificationService every thirty minutes.
 */
package ir.albelor.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ir.albelor.service.NotificationService;

public class OnBootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        NotificationService.scheduleRepeatingCheck(context);
    }
}
