package com.taldedor.firecontrol;

import android.app.Activity;

import org.junit.Test;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start in its host, Robolectric: the manifest's launcher activity with the manifest's
 * Application, against the server replacement on 127.0.0.1. Prints what each screen shows; given
 * -Duser=... -Dpassword=..., signs in as a user would and prints the main screen.
 * Run: mvn -B test -Dtest=AppStart [-Duser=zhangsan -Dpassword=123456]
 */
public class AppStart extends AppTestBase {

    @Test
    public void start() {
        Activity screen = launch();
        print(screen);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        screen = next(screen);
        print(screen);
        String user = System.getProperty("user");
        if (user == null || user.isEmpty()) return;
        type(screen, R.id.et_username, user);
        type(screen, R.id.et_pwd, System.getProperty("password", ""));
        click(screen, R.id.llPermissionSel);
        click(screen, R.id.tv_login);
        waitFor(() -> lastToast() != null);
        System.out.println("toast: " + lastToast());
        if (startedScreen(screen) != null) print(next(screen));
    }

    private static void print(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName());
        for (String text : texts(screen)) System.out.println("   " + text);
    }
}
