/*
 * Checks the app's push flow against TestHelp.Server: it registers the push id at start,
 * unregisters when the server refuses, and turns a received message into a notification. The
 * registration tests call onCreate again so that the app's request reaches this test's server.
 * handedOn drains the services the app has started and returns the last one with the wanted
 * action. The message test runs that service by hand, because Robolectric records started services
 * without running them.
 */
package com.brirobex.uvus.control.gcm;

import static com.brirobex.uvus.control.TestHelp.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.brirobex.uvus.control.TestHelp;
import com.urbanairship.push.PushManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Rule
    public TestHelp.Server server = new TestHelp.Server();

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The next intent handed to GCMIntentService with this action.
     */
    private Intent handedOn(String action) throws Exception {
        Intent[] found = new Intent[1];
        idleUntil(() -> {
            // Each poll removes every recorded service start, so later polls see only new ones. A
            // later match replaces an earlier one.
            for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
                if (action.equals(started.getAction())) {
                    found[0] = started;
                }
            }
            return found[0] != null;
        });
        // The matched intent must target GCMIntentService, or the test fails here.
        assertEquals(GCMIntentService.class.getName(), found[0].getComponent().getClassName());
        return found[0];
    }

    @Test
    public void startingTheAppRegistersItsPushIdWithTheServer() throws Exception {
        // Robolectric started the app before this test's server was up: start it again.
        app.onCreate();

        Map<String, String> registration = server.await("/uv/register_token");
        assertEquals(PushManager.shared().getPreferences().getPushId(), registration.get("token"));
        assertEquals("robolectric-device", registration.get("udid"));
        assertEquals("a-US-1.0", registration.get("appType"));
    }

    @Test
    public void aRefusedRegistrationUnregistersFromPush() throws Exception {
        // The server answers 400, and the app must respond to that refusal by unregistering.
        server.status = 400;
        app.onCreate();
        server.await("/uv/register_token");

        Intent unregistered = handedOn("com.google.android.c2dm.intent.REGISTRATION");
        // The unregister request names the app's package in its "unregistered" extra.
        assertEquals(app.getPackageName(), unregistered.getStringExtra("unregistered"));
    }

    @Test
    public void aPushMessageEndsInANotification() throws Exception {
        // The package and category aim the broadcast at the app's own receiver. That receiver
        // passes it on as a service start, which handedOn then picks up.
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName())
                .addCategory(app.getPackageName()).putExtra("message", "UV index 9 today"));
        // startCommand(0, 1) calls onStartCommand with flags 0 and start id 1.
        Robolectric.buildService(GCMIntentService.class, handedOn("com.google.android.c2dm.intent.RECEIVE"))
                .create().startCommand(0, 1);

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        idleUntil(() -> !shadowOf(notifications).getAllNotifications().isEmpty());
        Notification posted = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("UV index 9 today", shadowOf(posted).getContentText());
        // Besides posting the notification, the app broadcasts the message under
        // DISPLAY_MESSAGE_ACTION with its text in EXTRA_MESSAGE.
        Intent shown = shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> CommonUtilities.DISPLAY_MESSAGE_ACTION.equals(i.getAction())).findFirst().get();
        assertEquals("UV index 9 today", shown.getStringExtra(CommonUtilities.EXTRA_MESSAGE));
    }
}
