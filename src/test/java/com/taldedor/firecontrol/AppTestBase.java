package com.taldedor.firecontrol;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.taldedor.firecontrol.http.Http;
import com.taldedor.firecontrol.server.ServerReplacement;
import com.taldedor.firecontrol.view.main_activity.LoginActivity;
import com.taldedor.firecontrol.view.main_activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import rx.plugins.RxJavaHooks;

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
        RxJavaHooks.setOnIOScheduler(null);
        server.stop();
    }

    /** From the launcher to the login screen, then signs in; returns the screen it leads to. */
    public static Activity signIn(String user, String password, boolean remember) {
        Activity splash = launch();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        LoginActivity login = next(splash, LoginActivity.class);
        type(login, R.id.et_username, user);
        type(login, R.id.et_pwd, password);
        click(login, R.id.llPermissionSel);
        if (remember) click(login, R.id.ll_select);
        click(login, R.id.tv_login);
        // the login's own answer: a toast of an earlier test's player may come first
        waitFor(() -> startedScreen(login) != null || "用户名或密码错误".equals(lastToast()));
        return startedScreen(login) == null ? login : next(login);
    }

    /** Signs in with the seed's password and returns the main screen. */
    protected MainActivity signIn(String user) {
        return (MainActivity) signIn(user, server.find("users", "username", user).get("password").getAsString(), false);
    }

    /** Signs in and taps a module of the home grid, adding it through 更多 when the user lacks it; returns the intent it starts. */
    protected Intent openModule(String user, String name) {
        return openModule(signIn(user), name);
    }

    /** Taps a module of the main screen's home grid, adding it through 更多 when it lacks it; returns the intent it starts. */
    protected static Intent openModule(MainActivity main, String name) {
        ViewGroup grid = main.findViewById(R.id.rv_modules);
        if (!texts(grid).contains(name)) {
            row(grid, "更多").performClick();
            Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
            shadowOf(main).getNextStartedActivity(); // the same request, kept in both lists
            Activity more = start(request);
            row(more.findViewById(R.id.recycle), name).performClick();
            shadowOf(main).receiveResult(request, Activity.RESULT_OK, shadowOf(more).getResultIntent());
        }
        row(grid, name).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The child of a list (or grid) that shows the text, waiting until one does. */
    public static View row(ViewGroup list, String text) {
        View[] found = new View[1];
        waitFor(() -> {
            texts(list);
            for (int i = 0; i < list.getChildCount() && found[0] == null; i++) {
                List<String> shown = new ArrayList<>();
                collect(list.getChildAt(i), shown);
                if (shown.contains(text)) found[0] = list.getChildAt(i);
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Taps the row that shows the text: an item click in an AdapterView (scrolled to an item of that text), else a click. */
    public static void tapRow(ViewGroup list, String text) {
        if (list instanceof AbsListView) {
            AbsListView items = (AbsListView) list;
            for (int i = 0; i < items.getCount(); i++) if (text.equals(String.valueOf(items.getItemAtPosition(i)))) items.setSelection(i);
        }
        View row = row(list, text);
        if (list instanceof AdapterView) {
            AdapterView<?> items = (AdapterView<?>) list;
            int position = items.getPositionForView(row);
            items.performItemClick(row, position, items.getItemIdAtPosition(position));
        } else {
            row.performClick();
        }
        shadowOf(getMainLooper()).idle();
    }

    /** Taps the row of the popup on top that shows the text. */
    public static void pickInPopup(String choice) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        AbsListView list = (AbsListView) (content instanceof AbsListView ? content : ((ViewGroup) content).getChildAt(0));
        tapRow(list, choice);
    }

    /** Waits for the text, then taps the innermost clickable view that shows it. */
    public static void tap(View root, String text) {
        waitFor(() -> {
            texts(root);
            return clickable(root, text) != null;
        });
        clickable(root, text).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** The innermost shown clickable view whose texts hold the text. */
    public static View clickable(View view, String text) {
        if (!view.isShown()) return null;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = clickable(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        List<String> shown = new ArrayList<>();
        collect(view, shown);
        return view.hasOnClickListeners() && String.join("|", shown).contains(text) ? view : null;
    }

    /** The shown text view that shows exactly the text, or null. */
    public static TextView label(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) return (TextView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = label(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Taps the view of the screen that shows exactly the text. */
    public static void tapText(Activity activity, String text) {
        TextView view = label(activity.getWindow().getDecorView(), text);
        if (view == null) fail("no " + text);
        view.performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** From 车辆管理, the title bar's search icon, then a search for the keyword; returns the search screen. */
    public static Activity searchVehicles(Activity vehicles, String keyword) {
        ViewGroup bar = (ViewGroup) ((ViewGroup) vehicles.findViewById(R.id.titlebar)).getChildAt(0);
        ((ViewGroup) bar.getChildAt(2)).getChildAt(0).performClick();
        Activity search = next(vehicles);
        type(search, R.id.etContent, keyword);
        click(search, R.id.ibSearch);
        return search;
    }

    /** Grants the permission the screen asked for last, and hands the screen the result. */
    public static void grantAsked(Activity screen, String permission) {
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        assertEquals(permission, asked.requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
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
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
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
