/*
 * Checks that the app's own Application class runs at startup under Robolectric, judged by its
 * effects: a high-importance notification channel, log lines from the FirebaseMessaging tag
 * showing subscriptions to both topics, and an "Ads" log line showing initialisation with the
 * AdMob app id.
 */
package com.velvoria.stocklotto.application;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;

import com.velvoria.stocklotto.R;
import com.velvoria.stocklotto.notification.MyNotificationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StockLottoApplicationTest {

    /**
     * Collects the message text of every log entry under the given tag, in the order it was
     * logged, so that a whole line can be matched with contains.
     */
    private static List<String> messages(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void startCreatesTheChannelSubscribesBothTopicsAndInitialisesAds() {
        Application application = RuntimeEnvironment.getApplication();
        assertTrue(application instanceof StockLottoApplication);

        NotificationChannel channel = application.getSystemService(NotificationManager.class)
                .getNotificationChannel(MyNotificationManager.CHANNEL_ID1);
        assertNotNull(channel);
        assertEquals(NotificationManager.IMPORTANCE_HIGH, channel.getImportance());

        List<String> subscriptions = messages("FirebaseMessaging");
        // The list is passed as the failure message, so a failed check prints every subscription
        // that was logged.
        assertTrue(subscriptions.toString(), subscriptions.contains("Subscribed to topic TOPIC_com.velvoria.stocklotto_topic"));
        assertTrue(subscriptions.toString(), subscriptions.contains("Subscribed to topic TOPIC_com.velvoria.all_topic"));

        assertTrue(messages("Ads").contains("Initialized for application " + application.getString(R.string.admob_app_id)));
    }
}
