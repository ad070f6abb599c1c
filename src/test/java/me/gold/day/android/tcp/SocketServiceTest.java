/*
 * Checks the quote socket service end to end against a local server socket. The service reads its
 * server address from preferences and connects. It sends the pending subscription as one line,
 * then turns each pushed JSON line into a saved quote plus a broadcast. The address and the
 * pending message are set before create(), because the accept below expects the connection to
 * follow creation.
 */
package me.gold.day.android.tcp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import cn.calrenor.day.dao.OptionalDao;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import me.gold.day.android.ui.liveroom.common.PrefsUtil;

@RunWith(RobolectricTestRunner.class)
public class SocketServiceTest {

    @Test
    public void aPushedQuoteIsSavedAndBroadcastAfterTheSubscriptionIsSent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Port 0 picks a free port, and binding to loopback with a backlog of 1 keeps the single
        // expected connection local. The 5 s timeout makes accept throw rather than hang if the
        // service never connects.
        try (ServerSocket feed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            feed.setSoTimeout(5000);
            PrefsUtil.putString(app, SocketService.SERVER_KEY, "127.0.0.1:" + feed.getLocalPort());
            // Static field the service sends as its first line once connected.
            SocketService.pendingMessage = "AG,AU";
            ServiceController<SocketService> service = Robolectric.buildService(SocketService.class).create();
            try (Socket client = feed.accept()) {
                client.setSoTimeout(5000);
                BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), "UTF-8"));
                // readLine only returns once a line break arrives, so the subscription must end
                // with one.
                assertEquals("AG,AU", in.readLine());
                OutputStream out = client.getOutputStream();
                // One JSON object ended by a newline; its newest price, 4012, is what the DAO must
                // hold afterwards.
                out.write("{\"treaty\":\"AG\",\"productCode\":\"AG\",\"newest\":\"4012\",\"add_time\":\"2015-08-03 10:15:30\"}\n".getBytes("UTF-8"));
                out.flush();

                List<Intent> sent = shadowOf(app).getBroadcastIntents();
                // Broadcasts arrive from the service's own thread, so the list is polled for up to
                // about five seconds.
                for (int i = 0; i < 50 && sent.isEmpty(); i++) {
                    Thread.sleep(100);
                    sent = shadowOf(app).getBroadcastIntents();
                }
                assertEquals("app.socket.recevice", sent.get(0).getAction());
                assertEquals("4012", new OptionalDao(app).getOptionalByProductCode("AG").getNewest());
            } finally {
                // Destroyed in finally so the service is torn down even when an assertion fails.
                service.destroy();
            }
        }
        // The static stopped flag must be true once destroy has run.
        assertTrue(SocketService.stopped);
    }
}
