package com.taldedor.firecontrol;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.taldedor.firecontrol.http.Http;
import com.taldedor.firecontrol.server.ServerReplacement;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/**
 * Starts the server replacement on a free port for each test, points the setting firecontrol.server
 * at it, and drives screens the way a user goes: from the launcher, through the activities each
 * screen starts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected ServerReplacement server;

    @Before
    public void startServer() throws Exception {
        server = new ServerReplacement().start(0);
        System.setProperty("firecontrol.server", server.url());
        // static clients of an earlier test point at an earlier port
        Http.retrofit = null;
        Http.client = null;
        Http.httpService = null;
        com.calrira.http.Http.retrofit = null;
        com.calrira.http.HttpPad.retrofit = null;
    }

    @After
    public void stopServer() {
        // lets ButterKnife's debounced clicks enable again: its flag is static
        shadowOf(getMainLooper()).idle();
        server.stop();
    }

    /** Clicks a view of the screen the way a tap does, then runs what the tap posted. */
    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (server answers arrive on other threads). */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(getMainLooper()).idle();
                if (condition.call()) return;
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("timed out waiting");
    }

    /** Builds the launcher activity of the manifest. */
    public static Activity launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return start(intent);
    }

    /** Builds and shows the activity an intent names. */
    public static Activity start(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits until the activity starts another one, and builds that one. */
    public static Activity next(Activity from) {
        waitFor(() -> startedScreen(from) != null);
        return start(shadowOf(from).getNextStartedActivity());
    }

    /** The next screen the activity started, passing over runtime-permission requests; or null. */
    public static Intent startedScreen(Activity from) {
        Intent intent = shadowOf(from).peekNextStartedActivity();
        while (intent != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
            shadowOf(from).getNextStartedActivity();
            intent = shadowOf(from).peekNextStartedActivity();
        }
        return intent;
    }

    /** Waits until the activity starts another one of the given type, and builds it. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Activity next = next(from);
        assertEquals(type, next.getClass());
        return type.cast(next);
    }

    /** Taps the positive button of the dialog on top. */
    public static void confirm() {
        ((android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
    }

    public static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The texts the user sees on a screen, top to bottom. */
    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The texts the user sees in a view, after the pending layout pass. */
    public static List<String> texts(View view) {
        shadowOf(getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (!view.isShown()) return;
        if (view instanceof EditText) {
            EditText edit = (EditText) view;
            out.add("[" + (edit.getText().length() > 0 ? edit.getText() : edit.getHint()) + "]");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
