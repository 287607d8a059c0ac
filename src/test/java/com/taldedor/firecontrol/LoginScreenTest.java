/*
 * Tests for the start-up path from the launcher to the login screen and for the login form's own
 * checks, all before any request is sent. Each test goes through openLogin, which launches the
 * splash screen and lets its delayed step hand over to login. The tests then check the order of
 * the form's checks, the remember-me and consent preferences, the config shortcut and the policy
 * link.
 */
package com.taldedor.firecontrol;

import android.app.Activity;

import com.taldedor.firecontrol.util.PrefUtils;
import com.taldedor.firecontrol.view.main_activity.ConfigActivity;
import com.taldedor.firecontrol.view.main_activity.LoginActivity;
import com.taldedor.firecontrol.view.main_activity.PermissionIntroduceActivity;
import com.taldedor.firecontrol.view.main_activity.SplashActivity;

import org.junit.Test;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start (launcher to the login screen) and the login form's own checks. */
public class LoginScreenTest extends AppTestBase {

    private LoginActivity openLogin() {
        Activity splash = launch();
        assertEquals(SplashActivity.class, splash.getClass());
        // Idling the main looper for a second lets the splash screen's delayed move to the login
        // screen run.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        return next(splash, LoginActivity.class);
    }

    @Test
    public void launcherReachesTheLoginForm() {
        LoginActivity login = openLogin();
        assertTrue(texts(login).contains("[请输入用户名]"));
        assertTrue(texts(login).contains("[请输入密码]"));
        assertTrue(texts(login).contains("登录"));
    }

    @Test
    public void loginNeedsConsentThenBothFields() {
        LoginActivity login = openLogin();
        type(login, R.id.et_username, "zhangsan");
        type(login, R.id.et_pwd, "123456");
        login.findViewById(R.id.tv_login).performClick();
        // Consent is checked first, even with both fields filled in.
        assertEquals("请阅读并同意隐私政策", lastToast());

        click(login, R.id.llPermissionSel);
        // Tapping the consent row stores ShowPermissions as true, which lets the next clicks reach
        // the field checks.
        assertTrue(PrefUtils.getPrefBoolean(login, "ShowPermissions", false));
        type(login, R.id.et_username, "");
        login.findViewById(R.id.tv_login).performClick();
        // Username is checked before password.
        assertEquals("用户名不能为空", lastToast());

        type(login, R.id.et_username, "zhangsan");
        type(login, R.id.et_pwd, "");
        login.findViewById(R.id.tv_login).performClick();
        assertEquals("密码不能为空", lastToast());
        // None of the refused attempts starts another screen.
        assertNull(startedScreen(login));
    }

    @Test
    public void rememberMeToggles() {
        LoginActivity login = openLogin();
        assertFalse(PrefUtils.getPrefBoolean(login, "is_save_login", false));
        click(login, R.id.ll_select);
        // The remember-me row toggles is_save_login on.
        assertTrue(PrefUtils.getPrefBoolean(login, "is_save_login", false));
        click(login, R.id.tvForgetPwd);
        // The forget-password link clears the same flag.
        assertFalse(PrefUtils.getPrefBoolean(login, "is_save_login", false));
    }

    @Test
    public void ipconfigOpensTheServerAddress() {
        LoginActivity login = openLogin();
        type(login, R.id.et_username, "ipconfig");
        // Typing the special username alone opens ConfigActivity, with no tap on login. tv_api
        // shows the server address currently in use.
        ConfigActivity config = next(login, ConfigActivity.class);
        assertEquals("http://203.0.113.10:1608/", text(config, R.id.tv_api));
    }

    @Test
    public void privacyPolicyOpensFromTheForm() {
        LoginActivity login = openLogin();
        click(login, R.id.tvAbout);
        PermissionIntroduceActivity policy = next(login, PermissionIntroduceActivity.class);
        assertTrue(texts(policy).contains("隐私政策"));
    }
}
