/*
 * Robolectric tests of position tracking and Wi-Fi clock-in. Each test sets a position through the
 * firecontrol.location property and a connection through the shadow WifiManager, then signs in.
 * The services the main screen started are then run by hand, because Robolectric only records
 * started services. signInAt runs the first started service, and the next one taken from the main
 * screen is the clock-in check. Outcomes are read from the latest toast and from the attendance
 * records in the server replacement's state.
 */
package com.taldedor.firecontrol;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.taldedor.firecontrol.service.PunchCardService_history;
import com.taldedor.firecontrol.util.SpUtils;
import com.taldedor.firecontrol.view.main_activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Position tracking and the Wi-Fi clock-in the main screen starts, and the older sign.json clock-in. */
public class AttendanceTest extends AppTestBase {
    /**
     * The BSSID accepted for the first user's unit: the successful clock-in uses it, and a
     * different value is refused.
     */
    private static final String POINT_WIFI = "a4:56:02:3c:11:01";

    /**
     * Clears the position properties so a later test in the same JVM does not start at this test's
     * place.
     */
    @After
    public void leavePlace() {
        System.clearProperty("firecontrol.location");
        System.clearProperty("firecontrol.location.city");
    }

    /** Places the phone on a Wi-Fi network, signs in, and runs the LocationService the main screen started. */
    private MainActivity signInAt(String user, String latLng, String bssid) {
        System.setProperty("firecontrol.location", latLng);
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID("jianshelu-119");
        shadowOf(wifi).setBSSID(bssid);
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        MainActivity main = signIn(user);
        // Robolectric records startService without creating anything, so this runs the main
        // screen's first started service. Without it no position would be reported.
        run(shadowOf(main).getNextStartedService());
        shadowOf(getMainLooper()).idle();
        return main;
    }

    /**
     * Creates the service named by the intent and delivers one start command with flags 0 and
     * start id 1.
     */
    @SuppressWarnings("unchecked")
    private static void run(Intent started) {
        try {
            Robolectric.buildService((Class<? extends Service>) Class.forName(started.getComponent().getClassName()), started)
                    .create().startCommand(0, 1);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs a started clock-in check and waits for the toast it shows. */
    private static void clockIn(Intent started) {
        // The toast count is taken first because lastToast may still hold an earlier toast.
        // Waiting for the count to grow ties the assertions to this check's own toast.
        int shown = ShadowToast.shownToastCount();
        run(started);
        waitFor(() -> ShadowToast.shownToastCount() > shown);
    }

    private JsonArray records() {
        // Copies the records under the server object's lock. The deep copy can then be read after
        // the lock is released.
        synchronized (server) {
            return server.state.getAsJsonObject("attendance").getAsJsonArray("records").deepCopy();
        }
    }

    @Test
    public void theMyTabShowsTheCityOfTheLatestPosition() {
        System.setProperty("firecontrol.location.city", "正定县");
        MainActivity main = signInAt("zhangsan", "38.0292,114.4676", POINT_WIFI);
        click(main, R.id.rb_my);
        waitFor(() -> "正定县".equals(((TextView) main.findViewById(R.id.tv_location)).getText().toString()));
        assertTrue((Boolean) SpUtils.get("is_add_record", false));

        System.setProperty("firecontrol.location.city", "石家庄市");
        // Three minutes of looper time lets another position report reach the My tab, which the
        // assertion below depends on.
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(3));
        assertEquals("石家庄市", ((TextView) main.findViewById(R.id.tv_location)).getText().toString());
    }

    @Test
    public void clocksInOnTheUnitsWifiNearItsPunchPoint() {
        MainActivity main = signInAt("zhangsan", "38.0429,114.5150", POINT_WIFI);
        // The second started service is the clock-in check, since signInAt already ran the first.
        clockIn(shadowOf(main).getNextStartedService());
        assertEquals("打卡成功！", lastToast());
        assertEquals("e1001", records().get(0).getAsJsonObject().get("userId").getAsString());
    }

    @Test
    public void anotherWifiOrTooFarDoesNotClockIn() {
        MainActivity main = signInAt("zhangsan", "38.0429,114.5150", "a4:56:02:3c:99:99");
        // The check intent is kept so the later steps can rerun it with a different bssid extra.
        Intent check = shadowOf(main).getNextStartedService();
        clockIn(check);
        assertEquals("请连接指定WiFi", lastToast());

        // Moves 0.0171 degrees of latitude north while keeping the point's Wi-Fi, so only the
        // distance can fail.
        System.setProperty("firecontrol.location", "38.0600,114.5150");
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(3));
        clockIn(new Intent(check).putExtra("bssid", POINT_WIFI));
        assertEquals("未进入打卡区域", lastToast());

        System.setProperty("firecontrol.location", "38.0431,114.5177"); // near the unit's other point, not its Wi-Fi's
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(3));
        clockIn(new Intent(check).putExtra("bssid", POINT_WIFI));
        assertEquals("未进入打卡区域", lastToast());
        // None of the three refused checks left a record.
        assertEquals(0, records().size());
    }

    @Test
    public void withoutWifiNothingIsTried() throws InterruptedException {
        // No Wi-Fi connection is set here. The first started service is dropped and the second,
        // the clock-in check, is run.
        MainActivity main = signIn("zhangsan");
        shadowOf(main).getNextStartedService();
        int shown = ShadowToast.shownToastCount();
        run(shadowOf(main).getNextStartedService());
        // With no toast to wait for, the test sleeps a fixed half second for any off-thread
        // answer, then idles once before comparing the counts.
        Thread.sleep(500);
        shadowOf(getMainLooper()).idle();
        assertEquals(shown, ShadowToast.shownToastCount());
    }

    @Test
    public void aUnitWithoutPunchPointsCannotClockIn() {
        // Same position and Wi-Fi as the successful clock-in; only the signed-in user, and so the
        // unit, differs.
        MainActivity main = signInAt("lisi", "38.0429,114.5150", POINT_WIFI);
        clockIn(shadowOf(main).getNextStartedService());
        assertEquals("打卡失败！", lastToast());
        assertEquals(0, records().size());
    }

    @Test
    public void theOlderClockInChecksTheSignBoxAndTheNetworkName() {
        MainActivity main = signInAt("zhangsan", "38.0429,114.5150", "a4:56:02:3c:99:99");
        // Sends the same extras to the older service class by retargeting the intent with
        // setClass. With the foreign BSSID but the same network name, it still writes a record,
        // which the wait below looks for.
        run(new Intent(shadowOf(main).getNextStartedService()).setClass(main, PunchCardService_history.class));
        waitFor(() -> records().size() > 0);
        assertEquals("e1001", records().get(0).getAsJsonObject().get("userId").getAsString());
    }
}
