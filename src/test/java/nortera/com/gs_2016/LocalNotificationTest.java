/*
 * Tests MainActivity's local notifications through Robolectric's alarm and notification shadows.
 * SetLocalNotification schedules an alarm whose request code is the given id plus 3897 (2 gives
 * 3899, 5 gives 3902). Sending that alarm makes LocalNotiReceiver post the notice under the same
 * number. A second call with the same id leaves the newer text, and CancelNotification removes a
 * repeating alarm.
 */
package nortera.com.gs_2016;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Local notifications set and cancelled from MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class LocalNotificationTest {
  private MainActivity activity;
  private ShadowAlarmManager alarms;
  private NotificationManager notifications;

  @Before
  public void launch() {
    activity = Start.launchGranted();
    alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
    notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
  }

  @Test
  public void firedAlarmShowsNotificationThatOpensGame() throws Exception {
    // The trigger time is read from the clock inside the call, so it must fall between before and
    // after, each plus the 60000 ms delay.
    long before = System.currentTimeMillis();
    activity.SetLocalNotification(2, 60000, "Energy full", "Come back and play", "Energy!", 0);
    ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
    assertTrue(alarm.triggerAtTime >= before + 60000 && alarm.triggerAtTime <= System.currentTimeMillis() + 60000);
    // The last argument is the repeat interval; 0 gives a one-shot alarm, as 86400000 gives a
    // daily one below.
    assertEquals(0, alarm.interval);
    assertEquals(3899, shadowOf(alarm.operation).getRequestCode());

    // Sending delivers the broadcast, and idling runs LocalNotiReceiver.onReceive.
    alarm.operation.send();
    shadowOf(Looper.getMainLooper()).idle();
    Notification shown = shadowOf(notifications).getNotification(3899);
    assertEquals("Energy full", shadowOf(shown).getContentTitle().toString());
    assertEquals("Come back and play", shadowOf(shown).getContentText().toString());
    assertEquals("Energy!", shown.tickerText.toString());
    Intent opens = shadowOf(shown.contentIntent).getSavedIntent();
    assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());
  }

  @Test
  public void rescheduledAlarmShowsNewText() throws Exception {
    activity.SetLocalNotification(2, 60000, "Energy full", "Come back and play", "Energy!", 0);
    // The same id reuses request code 3899, so the notice that fires carries the second call's
    // text.
    activity.SetLocalNotification(2, 30000, "Gift ready", "Open your gift", "Gift!", 0);
    alarms.getNextScheduledAlarm().operation.send();
    shadowOf(Looper.getMainLooper()).idle();
    Notification shown = shadowOf(notifications).getNotification(3899);
    assertEquals("Gift ready", shadowOf(shown).getContentTitle().toString());
    assertEquals("Open your gift", shadowOf(shown).getContentText().toString());
  }

  @Test
  public void repeatingAlarmIsCancelled() {
    activity.SetLocalNotification(5, 1000, "Daily gift", "Open it", "Gift", 86400000);
    ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
    assertEquals(86400000, alarm.interval);
    assertEquals(3902, shadowOf(alarm.operation).getRequestCode());

    activity.CancelNotification(5);
    assertNull(alarms.getNextScheduledAlarm());
    assertTrue(shadowOf(alarm.operation).isCanceled());
    // The alarm never fired, so no notification was posted.
    assertEquals(0, shadowOf(notifications).size());
  }
}
