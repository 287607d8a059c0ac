package com.taldedor.firecontrol;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.taldedor.firecontrol.view.main_activity.LoginActivity;
import com.taldedor.firecontrol.view.main_activity.MainActivity;
import com.taldedor.firecontrol.view.main_activity.MoreModuleActivity;

import org.junit.Test;

import java.time.Duration;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign-in against the server replacement, the main screen's module grid, and the next start. */
public class SignInTest extends AppTestBase {

    /** From the launcher to the login screen, then signs in; returns the screen it leads to. */
    public static Activity signIn(String user, String password, boolean remember) {
        Activity splash = launch();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        LoginActivity login = next(splash, LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_username)).setText(user);
        ((EditText) login.findViewById(R.id.et_pwd)).setText(password);
        click(login, R.id.llPermissionSel);
        if (remember) click(login, R.id.ll_select);
        click(login, R.id.tv_login);
        waitFor(() -> lastToast() != null);
        return startedScreen(login) == null ? login : next(login);
    }

    @Test
    public void rightPasswordOpensTheMainScreen() {
        Activity main = signIn("zhangsan", "123456", false);
        assertEquals("登录成功", lastToast());
        assertEquals(MainActivity.class, main.getClass());
        List<String> texts = texts(main);
        assertTrue(texts.containsAll(java.util.Arrays.asList("通知公告", "今日值班", "车辆管理", "更多", "我的")));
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
        Activity splash = launch();
        MainActivity main = next(splash, MainActivity.class);
        assertTrue(texts(main).contains("车辆管理"));
    }

    @Test
    public void aSignedInSessionSkipsTheLoginScreen() {
        signIn("zhangsan", "123456", false);
        Activity splash = launch();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        next(splash, MainActivity.class);
    }

    @Test
    public void aUserWithoutModulesSeesOnlyMore() {
        Activity main = signIn("lisi", "654321", false);
        assertTrue(texts(main).contains("更多"));
        assertFalse(texts(main).contains("车辆管理"));
    }

    @Test
    public void aModuleChosenUnderMoreJoinsTheGrid() {
        MainActivity main = (MainActivity) signIn("zhangsan", "123456", false);
        android.support.v7.widget.RecyclerView grid = main.findViewById(R.id.rv_modules);
        grid.getChildAt(grid.getChildCount() - 1).performClick();
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        MoreModuleActivity more = (MoreModuleActivity) start(request);
        waitFor(() -> texts(more).contains("人员位置"));
        assertFalse(texts(more).contains("车辆管理"));

        android.support.v7.widget.RecyclerView list = more.findViewById(R.id.recycle);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains("人员位置")) list.getChildAt(i).performClick();
        }
        assertTrue(more.isFinishing());
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, shadowOf(more).getResultIntent());
        assertTrue(texts(main).contains("人员位置"));
    }
}
