/*
 * Checks that opening MainActivity asks a local MockWebServer for a version text and posts one
 * "Update available" notification only when the answer is a newer version with a success status.
 * Each test gets a fresh App and a new server on a fixed port. openMainAnswering queues the
 * answer, builds the activity and checks the request path. The tests then read posted
 * notifications through Robolectric's NotificationManager shadow.
 */
package com.valronia.stcontrol.ui;

import static com.valronia.stcontrol.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;

import com.valronia.stcontrol.App;
import com.valronia.stcontrol.TestSupport;
import com.valronia.stcontrol.ui.activity.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.net.InetAddress;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/**
 * The update server on this machine, at the address the build sets as stcontrol.update.url.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    private App app;
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        app = TestSupport.freshApp();
        server = new MockWebServer();
        // The port is fixed because the app's update URL points here. If the two differ, no
        // request arrives and takeRequest in openMainAnswering times out.
        server.start(InetAddress.getByName("127.0.0.1"), 18937);
    }

    @After
    public void tearDown() throws Exception {
        // Shutting down frees port 18937, so the next test's setUp can bind it again.
        server.shutdown();
    }

    private List<Notification> notifications() {
        return shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    /**
     * The response must be queued before setup() creates the activity, because the version check
     * is sent while the activity is being set up.
     */
    private ActivityController<MainActivity> openMainAnswering(MockResponse response) throws Exception {
        server.enqueue(response);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // takeRequest returns null after 10 seconds without a request, so getPath then throws and
        // the test fails.
        assertEquals("/downloads/ST/STcontrol.txt", server.takeRequest(10, TimeUnit.SECONDS).getPath());
        return main;
    }

    @Test
    public void newerVersionIsNotifiedOnce() throws Exception {
        ActivityController<MainActivity> main = openMainAnswering(new MockResponse().setBody("1.38"));
        // The notification is posted asynchronously, so the test waits until exactly one has
        // appeared before reading it.
        await(() -> notifications().size() == 1);
        Notification notification = notifications().get(0);
        assertEquals("Update available", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("A new version is available: 1.38", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("Download", notification.actions[0].title.toString());
        assertEquals("https://downloads.example/ST/STcontrol.apk",
                shadowOf(notification.actions[0].actionIntent).getSavedIntent().getDataString());

        // Recreating the activity must not start a second check. The pause gives any extra request
        // time to reach the server before the count is read.
        main.recreate();
        Thread.sleep(300);
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void sameOrOlderVersionAndErrorStatusAreNotNotified() throws Exception {
        // "1.9" must count as not newer than the installed version, although 1.9 > 1.37 as a
        // decimal. A 500 status suppresses the notice even with the higher body "2.0".
        for (MockResponse response : new MockResponse[]{new MockResponse().setBody("1.37"),
                new MockResponse().setBody("1.9"), new MockResponse().setResponseCode(500).setBody("2.0")}) {
            openMainAnswering(response);
            // The absence of a notification cannot be awaited, so each answer gets a fixed 700 ms
            // window before the empty check.
            long end = System.currentTimeMillis() + 700;
            await(() -> System.currentTimeMillis() > end);
            assertTrue(notifications().isEmpty());
        }
    }
}
