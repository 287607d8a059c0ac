/*
 * Robolectric tests for signing in against the test server, the main screen's module grid, and
 * what a fresh app start does afterwards. signIn with a user, a password and a remember flag
 * returns the screen the app ends on; launch starts the app again, so a remembered or signed-in
 * session can be shown to skip the login screen. The last test starts MoreModuleActivity from the
 * request the grid made and hands its result back by hand.
 */
package com.taldedor.firecontrol;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.taldedor.firecontrol.view.main_activity.LoginActivity;
import com.taldedor.firecontrol.view.main_activity.MainActivity;
import com.taldedor.firecontrol.view.main_activity.MoreModuleActivity;

import org.junit.Test;

import java.time.Duration;
import java.util.Arrays;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign-in against the server replacement, the main screen's module grid, and the next start. */
public class SignInTest extends AppTestBase {

    @Test
    public void rightPasswordOpensTheMainScreen() {
        // The third argument is the remember flag; with false the next start would not sign in by
        // itself.
        Activity main = signIn("zhangsan", "123456", false);
        assertEquals("登录成功", lastToast());
        assertEquals(MainActivity.class, main.getClass());
        assertTrue(texts(main).containsAll(Arrays.asList("通知公告", "今日值班", "车辆管理", "更多", "我的")));
    }

    @Test
    public void wrongPasswordIsRefused() {
        Activity screen = signIn("zhangsan", "000000", false);
        assertEquals("用户名或密码错误", lastToast());
        assertEquals(LoginActivity.class, screen.getClass());
    }

    @Test
    public void rememberedSignInStartsByItself() {
        signIn("zhangsan", "123456", true);
        // A fresh start with the remembered sign-in goes straight on to the main screen.
        MainActivity main = next(launch(), MainActivity.class);
        assertTrue(texts(main).contains("车辆管理"));
    }

    @Test
    public void aSignedInSessionSkipsTheLoginScreen() {
        signIn("zhangsan");
        Activity splash = launch();
        // Lets a second pass so the splash screen moves on.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        next(splash, MainActivity.class);
    }

    @Test
    public void anEmptyModuleListFromTheServerLeavesOnlyMore() {
        // lisi's module list from the server is empty, so the grid keeps only 更多.
        Activity main = signIn("lisi", "654321", false);
        assertTrue(texts(main).contains("更多"));
        assertFalse(texts(main).contains("车辆管理"));
    }

    @Test
    public void aModuleChosenUnderMoreJoinsTheGrid() {
        MainActivity main = signIn("zhangsan");
        ViewGroup grid = main.findViewById(R.id.rv_modules);
        row(grid, "更多").performClick();
        // The grid starts More for a result; the request is captured and started here by hand.
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        MoreModuleActivity more = (MoreModuleActivity) start(request);
        row(more.findViewById(R.id.recycle), "人员位置").performClick();
        assertFalse(texts(more).contains("车辆管理"));
        // Choosing a module finishes More at once.
        assertTrue(more.isFinishing());
        // The result is delivered by hand with RESULT_OK, after which the chosen module shows in
        // the grid.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, shadowOf(more).getResultIntent());
        assertTrue(texts(main).contains("人员位置"));
    }
}
