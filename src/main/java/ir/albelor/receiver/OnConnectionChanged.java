/*
 * Starts NotificationService at once on every broadcast it receives. It does not check the
 * intent's action or the connectivity state, so a notification fetch runs without waiting for the
 * repeating alarm.
 */
package ir.albelor.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import ir.albelor.service.NotificationService;

public class OnConnectionChanged extends BroadcastReceiver {

    public OnConnectionChanged() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("salam", "OnConnectionChanged");
        context.startService(NotificationService.getStartIntent(context));
    }
}
