/*
 * Robolectric tests that drive the shake screen end to end against a local ShakeServer. Each test
 * starts a fresh server on a free port and points constant.shakeUrl at it. shake() launches
 * shakeActivity as a given user, which sends that user to the server, and waitForSearch pumps the
 * main looper until a dialog appears or the ripple view hides. The server remembers every earlier
 * shaker, so calling shake for several tids in turn builds up the set of users that the last one
 * sees.
 */
package solrimex.shake;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.telegram.igram3.R;

import shakeservice.ShakeServer;
import solrimex.constant;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class shakeActivityTest {

    HttpServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port, which is then read back from the server
        // address.
        server = ShakeServer.start(0);
        // A static field, so it stays changed for the rest of the test.
        constant.shakeUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/application_v2/v1/shake";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    searchAndJoin shake(int tid, double lat) throws Exception {
        Intent intent = new Intent().putExtra("tid", tid).putExtra("lat", lat).putExtra("max", 10)
                .putExtra("name", "User " + tid).putExtra("username", "user" + tid);
        // Clears old dialogs first, so that waitForSearch stops only on this shake's dialog.
        ShadowAlertDialog.reset();
        return waitForSearch(Robolectric.buildActivity(shakeActivity.class, intent).setup().get().fragment);
    }

    searchAndJoin waitForSearch(searchAndJoin screen) throws Exception {
        // Waits up to 200 × 25 ms = 5 s; sleeping lets real time pass and idle runs queued
        // main-thread work. The loop ends on a dialog or once the ripple view stops being VISIBLE.
        for (int i = 0; i < 200 && ShadowAlertDialog.getLatestAlertDialog() == null && screen.shape.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return screen;
    }

    String topCard(searchAndJoin screen) {
        // The last child is the top card, as CardContainer stacks them.
        return ((TextView) screen.mCardContainer.getChildAt(screen.mCardContainer.getChildCount() - 1)).getText().toString();
    }

    AlertDialog assertDialog(searchAndJoin screen, String title) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(title, shadowOf(dialog).getTitle().toString());
        assertEquals("Please try again.", shadowOf(dialog).getMessage().toString());
        assertEquals(View.VISIBLE, screen.retry.getVisibility());
        return dialog;
    }

    @Test
    public void serverDownShowsConnectErrorThenRetryShowsUsers() throws Exception {
        // Registers user 1, so the later successful search finds someone.
        shake(1, 35.7);
        String serverUrl = constant.shakeUrl;
        // Port 1 on localhost, where the connection is expected to fail.
        constant.shakeUrl = "http://127.0.0.1:1/application_v2/v1/shake";
        searchAndJoin screen = shake(2, 35.71);
        assertEquals("Shake", screen.actionBar.getText().toString());
        assertEquals(0xff181849, ((ColorDrawable) screen.actionBar.getBackground()).getColor());
        // Written to the "Analytics" log tag by ApplicationLoader.trackScreenView.
        assertEquals("Shake second Activity", ShadowLog.getLogsForTag("Analytics").get(0).msg);
        assertEquals("Loading…", ShadowToast.getTextOfLatestToast());
        assertDialog(screen, "Connection error");
        constant.shakeUrl = serverUrl;
        ShadowAlertDialog.reset();
        screen.retry.performClick();
        // 0.01° of latitude between 35.7 and 35.71, at about 111.2 km per degree, gives 1.11,
        // shown as "1.1 km".
        assertEquals("User 1\n@user1\n1.1 km", topCard(waitForSearch(screen)));
        screen.actionBar.performClick();
        // A tap on the bar sends item -1 to the fragment's listener, which is expected to finish
        // the Activity.
        assertTrue(screen.getParentActivity().isFinishing());
    }

    @Test
    public void showsUsersInRangeNearestFirstAndFlingShowsNext() throws Exception {
        shake(1, 35.7);
        shake(2, 35.72);
        // User 4 at latitude 50 is about 1590 km away and is left out, which leaves 2 cards.
        shake(4, 50);
        searchAndJoin screen = shake(3, 35.705);
        assertEquals(2, screen.mCardContainer.getChildCount());
        // Nearest first: 0.005° ≈ 0.56 km to user 1, against 0.015° ≈ 1.67 km to user 2.
        assertEquals("User 1\n@user1\n0.6 km", topCard(screen));
        assertEquals(View.GONE, screen.shape.getVisibility());
        assertEquals(View.GONE, screen.retry.getVisibility());
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {
            // DOWN, MOVE and UP 10 ms apart, moving x from 100 to 300 px: 200 px in 20 ms is fast
            // enough for a fling, which removes the top card.
            screen.mCardContainer.dispatchTouchEvent(MotionEvent.obtain(0, i * 10, actions[i], 100 + i * 100, 100, 0));
        }
        assertEquals("User 2\n@user2\n1.7 km", topCard(screen));
    }

    int mostRipplesAtOnce(View ripple) {
        final int[] circles = new int[2];
        // Counts drawCircle calls per frame instead of drawing.
        Canvas canvas = new Canvas() {
            @Override
            public void drawCircle(float x, float y, float radius, Paint paint) {
                circles[0]++;
            }
        };
        // 40 frames 100 ms apart on the looper clock, 4 s in all, long enough to reach a steady
        // state; the counter resets after each frame.
        for (int i = 0; i < 40; i++, circles[0] = 0) {
            ripple.draw(canvas);
            circles[1] = Math.max(circles[1], circles[0]);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return circles[1];
    }

    @Test
    public void nobodyInRangeShowsCountErrorWhileRipplesRunAndCloseClosesTheScreen() throws Exception {
        searchAndJoin screen = shake(1, 35.7);
        AlertDialog dialog = assertDialog(screen, "Nobody found near you");
        // With overlapping ripples, one starts every 500 ms and each lives 1500 ms, so at most 3
        // are drawn together.
        assertEquals(3, mostRipplesAtOnce(screen.shape));
        // The ImageShape view is expected to run one ripple at a time, as single-ripple mode
        // gives.
        assertEquals(1, mostRipplesAtOnce(screen.fragmentView.findViewById(R.id.ImageShape)));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.getParentActivity().isFinishing());
    }

    @Test
    public void calculateDistanceGivesKilometres() {
        // 10° of latitude at about 111.195 km per degree gives 1111.95 km, checked within 0.1.
        assertEquals(1111.95, searchAndJoin.calculateDistance(0.0, 0.0, 10.0, 0.0), 0.1);
    }
}
