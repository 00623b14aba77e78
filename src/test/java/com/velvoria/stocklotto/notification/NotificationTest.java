/*
 * Robolectric tests for how push messages and local calls become system notifications, in this app
 * and in the stocklotto0 variant. Each test reads notifications from the shadow
 * NotificationManager. The helpers pull the title, the text and the intent that a tap would
 * launch. The first test shows that the title follows the stored language, and that a second
 * pushed message replaces the first rather than adding to the list. The local displayNotification
 * path posts on the app's channel and opens the user menu in a fresh task. The stocklotto0 classes
 * do the same, but open its admin menu.
 */
package com.velvoria.stocklotto.notification;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.velvoria.stocklotto.R;
import com.velvoria.stocklotto.activity.UserMenuActivity;
import com.velvoria.stocklotto.preferences.ConfigPreference;
import com.velvoria.stocklotto.service.firebase.MyFirebaseMessagingService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    private Application application;
    /**
     * The shadow gives read access to every notification posted through the real
     * NotificationManager during a test.
     */
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() {
        application = RuntimeEnvironment.getApplication();
        notifications = shadowOf(application.getSystemService(NotificationManager.class));
    }

    private static String title(Notification notification) {
        // String.valueOf turns a missing extra into "null", so an absent title or text fails as a
        // mismatch instead of throwing.
        return String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE));
    }

    private static String text(Notification notification) {
        return String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    private static Intent opened(Notification notification) {
        // The shadow of the content PendingIntent returns the Intent it was built from, which is
        // the screen a tap would open.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void pushedMessageBecomesANotificationTitledWithTheAppNameInTheStoredLanguage() {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage("ผลหวยหุ้นออกแล้ว"));

        // getNotification(0) looks up the notification posted with id 0 and no tag, so pushed
        // messages are posted under that id.
        Notification notification = notifications.getNotification(0);
        assertEquals(application.getString(R.string.app_name), title(notification));
        assertEquals("ผลหวยหุ้นออกแล้ว", text(notification));
        assertEquals(UserMenuActivity.class.getName(), opened(notification).getComponent().getClassName());

        // The next message, in English, replaces the one shown.
        ConfigPreference.setLanguage(application, "English");
        service.onMessageReceived(new RemoteMessage("Results are out"));
        // A count of 1 after the second message shows that the same id is reused and the old
        // notification is replaced.
        assertEquals(1, notifications.size());
        // The title switches to the English app name because the language was stored before this
        // message arrived.
        assertEquals(application.getString(R.string.app_name_en), title(notifications.getNotification(0)));
        assertEquals("Results are out", text(notifications.getNotification(0)));
    }

    @Test
    public void displayNotificationPostsOnTheChannelAndOpensTheUserMenuInAFreshTask() {
        MyNotificationManager.displayNotification(application, "หวยหุ้น", "คลิกเพื่อดูผล");

        List<Notification> all = notifications.getAllNotifications();
        assertEquals(1, all.size());
        Notification notification = all.get(0);
        assertEquals(MyNotificationManager.CHANNEL_ID1, notification.getChannelId());
        assertEquals("หวยหุ้น", title(notification));
        assertEquals("คลิกเพื่อดูผล", text(notification));
        Intent intent = opened(notification);
        assertEquals(UserMenuActivity.class.getName(), intent.getComponent().getClassName());
        // The flags must equal exactly NEW_TASK plus CLEAR_TASK, with no other bits set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, intent.getFlags());
    }

    @Test
    public void stocklotto0MessagesAndNotificationsOpenItsAdminMenu() {
        String adminMenu = com.velvoria.stocklotto0.activity.AdminMenuActivity.class.getName();

        com.velvoria.stocklotto0.service.firebase.MyFirebaseMessagingService service = Robolectric.buildService(
                com.velvoria.stocklotto0.service.firebase.MyFirebaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage("ข่าวใหม่"));
        // The stocklotto0 service also posts under id 0, with the same app-name title.
        Notification pushed = notifications.getNotification(0);
        assertEquals(application.getString(R.string.app_name), title(pushed));
        assertEquals("ข่าวใหม่", text(pushed));
        assertEquals(adminMenu, opened(pushed).getComponent().getClassName());

        com.velvoria.stocklotto0.notification.MyNotificationManager.displayNotification(application, "Admin", "Saved");
        Notification local = null;
        // The local notification is found by its text, because the pushed one can still be in the
        // list; the last one matching is kept.
        for (Notification notification : notifications.getAllNotifications()) {
            if ("Saved".equals(text(notification))) {
                local = notification;
            }
        }
        assertTrue(local != null);
        assertEquals(com.velvoria.stocklotto0.notification.MyNotificationManager.CHANNEL_ID1, local.getChannelId());
        assertEquals("Admin", title(local));
        assertEquals(adminMenu, opened(local).getComponent().getClassName());
    }
}
