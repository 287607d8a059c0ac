/*
 * Tests for the My tab of the main screen, and for a session that the server ends. myTab signs in
 * with or without remember-me and opens the tab. The tests follow logout, cache clearing and
 * feedback through to the screens and stored user data each one leaves behind. The cache test
 * turns the app's process exit into an exception so that the JVM keeps running the test.
 */
package com.taldedor.firecontrol;

import android.app.Activity;
import android.content.Intent;

import com.calrira.helper.UserHelper;
import com.taldedor.firecontrol.view.main_activity.LoginActivity;
import com.taldedor.firecontrol.view.main_activity.MainActivity;

import org.junit.Test;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's My tab (profile header, logout, clear cache, feedback) and a lost session. */
public class MainScreenTest extends AppTestBase {

    private MainActivity myTab(boolean remember) {
        // The remember flag decides whether the login screen keeps the username after logout.
        MainActivity main = (MainActivity) signIn("zhangsan", "123456", remember);
        click(main, R.id.rb_my);
        return main;
    }

    @Test
    public void myTabShowsTheSignedInUser() {
        MainActivity main = myTab(false);
        assertTrue(texts(main).containsAll(java.util.Arrays.asList("我的", "张三", "在岗", "中队长", "指挥员")));
    }

    @Test
    public void logoutKeepsTheNameOnlyWhenRemembered() {
        MainActivity main = myTab(true);
        click(main, R.id.llLogout);
        // Logout only happens after the confirm dialog is accepted.
        confirm();
        LoginActivity login = next(main, LoginActivity.class);
        // With remember-me on, the username survives logout while the user's real name is cleared.
        assertEquals("zhangsan", text(login, R.id.et_username));
        assertEquals("", UserHelper.getUserRealName());

        // The box was on from the first sign-in, so this tap turns remember-me off for the second
        // round.
        click(login, R.id.ll_select);
        type(login, R.id.et_pwd, "123456");
        click(login, R.id.tv_login);
        main = next(login, MainActivity.class);
        click(main, R.id.rb_my);
        click(main, R.id.llLogout);
        confirm();
        login = next(main, LoginActivity.class);
        // Without remember-me, logout leaves the username field empty and clears the token.
        assertEquals("", text(login, R.id.et_username));
        assertEquals("", UserHelper.getToken());
    }

    @Test
    @SuppressWarnings("removal")
    public void clearCacheWipesTheSessionAndTheNextStartShowsTheLoginScreen() {
        MainActivity main = myTab(true);
        click(main, R.id.llClearCache);
        // Clearing the cache ends in System.exit. This manager turns that exit into a
        // SecurityException carrying the status. Its empty checkPermission lets every other check
        // pass, including putting the old manager back.
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(java.security.Permission perm) {
            }
        });
        try {
            confirm();
            // Reached only if the confirm returns without trying to exit.
            fail("the app did not exit");
        } catch (SecurityException exit) {
            assertEquals("exit 0", exit.getMessage());
        } finally {
            // Restored in finally so that later tests run under the previous manager whatever
            // happened.
            System.setSecurityManager(before);
        }
        assertEquals("清除成功", lastToast());
        assertEquals("", UserHelper.getToken());
        assertEquals("", UserHelper.getName());
        assertTrue(main.isFinishing());

        // A fresh launch lands on the login screen, because no token is left.
        Activity splash = launch();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        next(splash, LoginActivity.class);
    }

    @Test
    public void feedbackOpensTheDialer() {
        MainActivity main = myTab(false);
        click(main, R.id.ll_feedback);
        confirm();
        // Accepting the feedback dialog dials the support number.
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
    }

    @Test
    public void aSessionEndedElsewhereReturnsToTheLoginScreen() {
        MainActivity main = signIn("zhangsan");
        // Signing the same user in on the server starts a new session there, so the app's token is
        // refused on its next request.
        server.signIn(server.find("users", "id", "e1001"));
        click(main, R.id.rb_msg);
        next(main, LoginActivity.class);
        assertEquals("账号已在其他地方登陆", lastToast());
        assertTrue(main.isFinishing());
    }
}
