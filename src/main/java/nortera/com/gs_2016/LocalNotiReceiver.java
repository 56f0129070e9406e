/*
 * Turns a fired alarm into a status-bar notification whose title, text and ticker come from the
 * intent extras and whose id is the "id" extra, so a later alarm with the same id replaces the
 * notice already shown.
 */
package nortera.com.gs_2016;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the alarm that MainActivity.SetLocalNotification sets, and posts its notification
 * under the id from the extras. Tapping it opens the game.
 */
public class LocalNotiReceiver extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {
    // A missing extra gives id 0.
    int id = intent.getIntExtra("id", 0);
    Intent open = new Intent(context, MainActivity.class);
    // NEW_TASK is needed because a receiver has no activity task to start into; SINGLE_TOP reuses
    // the game if it is already on top.
    open.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);

    Notification notification = new Notification.Builder(context)
        .setSmallIcon(android.R.drawable.ic_dialog_info)
        .setTicker(intent.getStringExtra("TikerMsg"))
        .setContentTitle(intent.getStringExtra("Title"))
        .setContentText(intent.getStringExtra("Msg"))
        .setWhen(System.currentTimeMillis())
        .setAutoCancel(true)
        .setContentIntent(PendingIntent.getActivity(context, id, open, 0))
        .build();

    NotificationManager manager =
        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    manager.notify(id, notification);
  }
}
