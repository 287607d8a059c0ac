/*
 * Tests for the message tab, the message centre, message detail with attachments, publishing,
 * notices and opening from a push notification. Most tests sign in, open a screen through the
 * base-class helpers, wait for the asynchronous loads, and then check texts, colours or started
 * intents. Some also check what the server replacement recorded, such as readBy lists and uploaded
 * files. The title-bar action and the centre-tab helpers are shared across the tests, and the push
 * tests build the intent a notification click would deliver.
 */
package com.taldedor.firecontrol;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.calrira.view.activity.PickContactsActivity;
import com.google.gson.JsonPrimitive;
import com.taldedor.firecontrol.http.Http;
import com.taldedor.firecontrol.util.Md5Tool;
import com.taldedor.firecontrol.view.main_activity.AddMessageActivity;
import com.taldedor.firecontrol.view.main_activity.GongGaoDetailActivity;
import com.taldedor.firecontrol.view.main_activity.GongGaoMainListActivity;
import com.taldedor.firecontrol.view.main_activity.LoginActivity;
import com.taldedor.firecontrol.view.main_activity.MainActivity;
import com.taldedor.firecontrol.view.main_activity.MessageDetailActivity;
import com.taldedor.firecontrol.view.main_activity.MessageNoticeActivity;
import com.taldedor.firecontrol.view.main_activity.OpenClickActivity;
import com.taldedor.firecontrol.view.main_activity.OpenClickActivity2;
import com.taldedor.firecontrol.view.main_activity.ShowWebViewActivity;
import com.taldedor.firecontrol.view.main_activity.SignMainForEveryActivity;
import com.taldedor.firecontrol.view.main_activity.SignMainForLeaderActivity;
import com.taldedor.firecontrol.view.main_activity.SignYinJiuForEveryActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import io.dcloud.feature.sdk.UniMPHostActivity;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The message tab, the message centre, messages and attachments, publishing, notices and push opening. */
public class MessagesTest extends AppTestBase {

    /** Taps the title bar's last action (the "+" or the text on its right). */
    private static void action(Activity activity) {
        // The title bar's last tappable view is its right-hand action; idling runs whatever that
        // click posts.
        lastTappable(activity.findViewById(R.id.titlebar)).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private static View lastTappable(View view) {
        // Walks children last to first, depth first. A non-ViewGroup starts at -1, so its loop is
        // skipped.
        for (int i = view instanceof ViewGroup ? ((ViewGroup) view).getChildCount() - 1 : -1; i >= 0; i--) {
            View found = lastTappable(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        // A parent is returned only when none of its children has a click listener, so the deepest
        // last tappable view wins.
        return view.hasOnClickListeners() ? view : null;
    }

    /** The message list of the message centre's tab (0 我参与的, 1 我发布的), after showing that tab. */
    private static RecyclerView centreTab(MessageNoticeActivity centre, int tab) {
        ((TabLayout) centre.findViewById(R.id.tab)).getTabAt(tab).select();
        // Selecting the tab alone does not hand back its page; the fragment at that position is
        // asked for from the pager's adapter.
        Fragment page = (Fragment) ((ViewPager) centre.findViewById(R.id.viewpager)).getAdapter().instantiateItem(centre.findViewById(R.id.viewpager), tab);
        return page.getView().findViewById(R.id.rv_messageList);
    }

    private MessageNoticeActivity messageCentre(MainActivity main) {
        click(main, R.id.icon_message);
        MessageNoticeActivity centre = next(main, MessageNoticeActivity.class);
        // The received list loads after the centre opens; a drawn row shows the load is done.
        waitFor(() -> centreTab(centre, 0).getChildCount() > 0);
        return centre;
    }

    private MessageDetailActivity openMessage(String title) {
        MessageNoticeActivity centre = messageCentre(signIn("zhangsan"));
        tapRow(centreTab(centre, 0), title);
        return next(centre, MessageDetailActivity.class);
    }

    @Test
    public void messageTabShowsCategoriesAndOpensTheMiniProgram() {
        MainActivity main = signIn("zhangsan");
        click(main, R.id.rb_msg);
        RecyclerView list = main.findViewById(R.id.rv_msg);
        // Three categories are shown in the message tab.
        waitFor(() -> list.getChildCount() == 3);
        assertTrue(texts(row(list, "值班推送")).containsAll(Arrays.asList("1", "2026-12-15 08:30", "建设路中队今日值班：张三带班，王五值守。")));
        // A category with nothing unread shows no "0" badge.
        assertFalse(texts(row(list, "请假审批")).contains("0"));

        tapRow(list, "车辆变更");
        // Tapping a category starts the mini-program host rather than a native screen.
        Activity host = start(shadowOf(main).getNextStartedActivity());
        assertEquals(UniMPHostActivity.class, host.getClass());
        String shown = texts(host).get(0);
        // The host's first text lists the app id, page and parameters. The parameter JSON carries
        // the category's type and name and the signed-in user's id.
        assertTrue(shown, shown.startsWith("小程序：__UNI__APP_ID\n页面：pages/Team/Message/messageList\n参数："));
        assertTrue(shown, shown.contains("\"messageType\":2") && shown.contains("\"messageName\":\"车辆变更\"") && shown.contains("\"id\":\"e1001\""));
    }

    @Test
    public void theMessageTabToastsAServerFailure() {
        MainActivity main = signIn("zhangsan");
        // The new server address only takes effect once the cached retrofit and service in Http
        // are cleared, so the next request builds a client for it.
        System.setProperty("firecontrol.server", "http://127.0.0.1:9/");
        Http.retrofit = null;
        Http.httpService = null;
        click(main, R.id.rb_msg);
        // The failure toast includes the address it could not reach.
        waitFor(() -> lastToast() != null && lastToast().contains("127.0.0.1:9"));
    }

    @Test
    public void theMessageCentreTellsReadFromUnreadAndListsWhatIPublished() {
        MainActivity main = signIn("zhangsan");
        waitFor(() -> main.findViewById(R.id.main_notice_count).isShown());
        // The main screen's badge shows the unread count once it loads.
        assertEquals("2", text(main, R.id.main_notice_count));

        MessageNoticeActivity centre = messageCentre(main);
        assertTrue(texts(centre).toString(), texts(centre).containsAll(Arrays.asList("消息通知", "我参与的", "我发布的")));
        RecyclerView received = centreTab(centre, 0);
        List<String> shown = texts(received);
        // The check is on the order of the three titles in the received list.
        assertTrue(shown.toString(), shown.indexOf("车辆状态变更") < shown.indexOf("请假申请待审批") && shown.indexOf("请假申请待审批") < shown.indexOf("今日值班安排"));
        // An unread title is dark and a read one grey. A message without content shows "无内容".
        assertEquals(0xff333333, ((TextView) row(received, "车辆状态变更").findViewById(R.id.tv_message_title)).getCurrentTextColor());
        assertTrue(texts(row(received, "车辆状态变更")).contains("无内容"));
        assertEquals(0xff999999, ((TextView) row(received, "请假申请待审批").findViewById(R.id.tv_message_title)).getCurrentTextColor());

        RecyclerView published = centreTab(centre, 1);
        waitFor(() -> published.getChildCount() == 1);
        assertTrue(texts(published).contains("周末训练通知"));
    }

    @Test
    public void openingAMessageMarksItReadAndShowsItWithoutAttachments() {
        MessageDetailActivity detail = openMessage("车辆状态变更");
        assertTrue(texts(detail).containsAll(Arrays.asList("标题：车辆状态变更", "时间：2026-12-16 14:00", "创建人:孙七")));
        assertEquals("无内容", shadowOf((WebView) detail.findViewById(R.id.tv_message_des)).getLastLoadDataWithBaseURL().data);
        assertEquals(View.GONE, detail.findViewById(R.id.linear_files).getVisibility());
        // Opening the message adds the user id to its readBy list on the server. The wait is there
        // because that call finishes after the detail is shown.
        waitFor(() -> server.state.getAsJsonObject("messageCentre").getAsJsonArray("messages").get(2).getAsJsonObject()
                .getAsJsonArray("readBy").contains(new JsonPrimitive("e1001")));
    }

    @Test
    public void anAttachmentAsksForStorageThenDownloadsOnceAndOpens() throws Exception {
        MessageDetailActivity detail = openMessage("今日值班安排");
        ViewGroup grid = detail.findViewById(R.id.gv_enclosureList);
        // Resetting the latest dialog makes the null check below about this click alone.
        org.robolectric.shadows.ShadowDialog.reset();
        row(grid, "值班表.pdf").performClick();
        // Without storage permission the click only asks for it, with request code 10086, and
        // shows no dialog.
        assertEquals(10086, shadowOf(detail).getLastRequestedPermission().requestCode);
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog() == null);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        row(grid, "值班表.pdf").performClick();
        // With permission held, the click asks for confirmation before downloading.
        confirm();
        waitFor(() -> startedScreen(detail) != null);
        Intent view = shadowOf(detail).getNextStartedActivity();
        // The download is stored in external storage under the Md5Tool hash of its full URL, with
        // the extension kept.
        assertTrue(new File(Environment.getExternalStorageDirectory(), Md5Tool.hashKey(Http.getBaseUrl() + "files/messages/duty.pdf") + ".pdf").exists());
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // a viewer in another app reads it through the app's FileProvider (a file:// URI fails from Android 7 on)
        assertEquals("content", view.getData().getScheme());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Reading through the content resolver returns the downloaded file's contents.
        assertTrue(read(detail.getContentResolver().openInputStream(view.getData())).contains("值班表 2026-12-15"));

        org.robolectric.shadows.ShadowDialog.reset();
        row(grid, "值班表.pdf").performClick();
        // A third click finds the file already stored: it opens the same URI directly, without a
        // dialog or a second download.
        assertEquals(view.getData(), shadowOf(detail).getNextStartedActivity().getData());
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog() == null);
    }

    @Test
    public void aPublishedMessageShowsForItsAuthorAndRecipients() throws Exception {
        MainActivity main = signIn("zhangsan");
        MessageNoticeActivity centre = messageCentre(main);
        action(centre);
        AddMessageActivity add = next(centre, AddMessageActivity.class);
        type(add, R.id.et_title, "防火演练");
        type(add, R.id.et_content, "周五下午进行防火演练。");

        add.findViewById(R.id.tv_receiver).performClick();
        Intent pickRequest = shadowOf(add).getNextStartedActivityForResult().intent;
        PickContactsActivity pick = (PickContactsActivity) start(pickRequest);
        tapRow(pick.findViewById(R.id.lv_dept), "石家庄市消防救援支队");
        tapRow(pick.findViewById(R.id.lv_contacts), "孙七");
        tapRow(pick.findViewById(R.id.lv_dept), "长安区大队");
        tapRow(pick.findViewById(R.id.lv_dept), "建设路中队");
        tapRow(pick.findViewById(R.id.lv_contacts), "张三");
        // The picker's title-bar action returns the chosen people.
        action(pick);
        shadowOf(add).receiveResult(pickRequest, Activity.RESULT_OK, shadowOf(pick).getResultIntent());
        // Recipients are listed in the order they were picked, joined by "、".
        assertEquals("孙七、张三", text(add, R.id.tv_receiver));

        // two files of the same name, from two folders, after a third
        AdapterView<?> grid = add.findViewById(R.id.gv_enclosure);
        for (String path : new String[]{"演练方案.pdf", "a/名单.txt", "b/名单.txt"}) {
            File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), path);
            picked.getParentFile().mkdirs();
            // Each file holds its own relative path, so the uploads can be told apart on the
            // server.
            Files.write(picked.toPath(), path.getBytes(StandardCharsets.UTF_8));
            texts(grid);
            // The grid's last cell is the add cell; its click asks for a file through
            // ACTION_GET_CONTENT.
            grid.performItemClick(grid.getChildAt(grid.getCount() - 1), grid.getCount() - 1, 0);
            Intent fileRequest = shadowOf(add).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_GET_CONTENT, fileRequest.getAction());
            shadowOf(add).receiveResult(fileRequest, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        }
        assertTrue(texts(add).contains("演练方案.pdf"));

        action(add);
        waitFor(() -> "发布成功".equals(lastToast()));
        assertTrue(add.isFinishing());
        MessageNoticeActivity again = messageCentre(main);
        tapRow(centreTab(again, 0), "防火演练");
        MessageDetailActivity detail = next(again, MessageDetailActivity.class);
        assertTrue(texts(detail).containsAll(Arrays.asList("标题：防火演练", "创建人:张三")));
        // The detail shows both same-named files, in the order they were added.
        assertEquals(Arrays.asList("演练方案.pdf", "名单.txt", "名单.txt"), texts(detail.findViewById(R.id.gv_enclosureList)));
        RecyclerView published = centreTab(again, 1);
        // The author's published tab now holds two messages.
        waitFor(() -> published.getChildCount() == 2);
        assertTrue(texts(published).contains("周五下午进行防火演练。"));
        // Uploads are stored under the new message id and an index per file, so the two files
        // named 名单.txt do not overwrite each other.
        assertEquals("a/名单.txt", new String(server.uploads.get("messages/m5/2/名单.txt"), StandardCharsets.UTF_8));
        assertEquals("b/名单.txt", new String(server.uploads.get("messages/m5/3/名单.txt"), StandardCharsets.UTF_8));
    }

    @Test
    public void publishingNeedsATitleAndRecipients() {
        MessageNoticeActivity centre = messageCentre(signIn("zhangsan"));
        action(centre);
        AddMessageActivity add = next(centre, AddMessageActivity.class);
        action(add);
        // The title is checked before the recipients.
        assertEquals("请输入标题", lastToast());
        type(add, R.id.et_title, "防火演练");
        action(add);
        assertEquals("请选择接收人", lastToast());
        assertFalse(add.isFinishing());
    }

    @Test
    public void noticesListSearchAsYouTypeAndClearUnread() {
        Intent open = openModule("zhangsan", "通知公告");
        // the screen loads on create and again on resume: its calls run in order, so the search answers last
        RxJavaHooks.setOnIOScheduler(io -> Schedulers.immediate());
        // With the IO scheduler made immediate before the screen starts, every request runs on the
        // calling thread.
        GongGaoMainListActivity notices = (GongGaoMainListActivity) start(open);
        RecyclerView list = notices.findViewById(R.id.recycle);
        waitFor(() -> list.getChildCount() == 3);
        List<String> shown = texts(list);
        // Each row shows three texts, so indices 0, 3 and 6 are the titles of the three rows.
        assertEquals(Arrays.asList("冬季消防安全检查结果通报", "元旦假期值班安排", "冬季消防安全检查"),
                Arrays.asList(shown.get(0), shown.get(3), shown.get(6)));
        // An unread notice title is black and a read one grey.
        assertEquals(0xff000000, ((TextView) row(list, "冬季消防安全检查").findViewById(R.id.tvTitle)).getCurrentTextColor());
        assertEquals(0xff999999, ((TextView) row(list, "元旦假期值班安排").findViewById(R.id.tvTitle)).getCurrentTextColor());

        type(notices, R.id.etContent, "检查");
        // The list filters as text is typed: "检查" matches two notices.
        waitFor(() -> list.getChildCount() == 2);
        type(notices, R.id.etContent, "火警");
        // A search with no match shows the no-data view and toasts "暂无数据".
        waitFor(() -> notices.findViewById(R.id.llNoData).isShown());
        assertEquals("暂无数据", lastToast());

        type(notices, R.id.etContent, "");
        waitFor(() -> list.isShown() && list.getChildCount() == 3);
        // Clearing the search brings back all three. The title-bar action then marks every notice
        // read, so the unread title turns grey.
        action(notices);
        waitFor(() -> "操作成功".equals(lastToast()));
        waitFor(() -> ((TextView) row(list, "冬季消防安全检查").findViewById(R.id.tvTitle)).getCurrentTextColor() == 0xff999999);
    }

    @Test
    public void aNoticeOpensInHtmlAndIsMarkedRead() {
        GongGaoMainListActivity notices = (GongGaoMainListActivity) start(openModule("zhangsan", "通知公告"));
        RecyclerView list = notices.findViewById(R.id.recycle);
        waitFor(() -> list.getChildCount() == 3);
        tapRow(list, "冬季消防安全检查");
        GongGaoDetailActivity detail = next(notices, GongGaoDetailActivity.class);
        WebView web = detail.findViewById(R.id.webview);
        waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        // The detail wraps the notice text in a paragraph styled to break long words and keep
        // white space.
        assertEquals("<p style=\"word-break:break-all;word-wrap:break-word;white-space:pre-wrap;\">各大队于十二月开展冬季消防安全检查。</p>",
                shadowOf(web).getLastLoadDataWithBaseURL().data);
        // Opening a notice adds the user to that notice's readBy list on the server.
        waitFor(() -> server.state.getAsJsonObject("messageCentre").getAsJsonArray("notices").get(0).getAsJsonObject()
                .getAsJsonArray("readBy").contains(new JsonPrimitive("e1001")));
    }

    /** A notification click with the push's extras, by a user signed in before; returns the main screen it opens. */
    private static MainActivity pushClick(String extras) {
        // The click carries the push as JSON in JMessageExtra. n_extras names the target activity
        // and any id, and the intent goes through the main screen.
        Intent click = new Intent(RuntimeEnvironment.getApplication(), OpenClickActivity2.class)
                .putExtra("JMessageExtra", "{\"msg_id\":\"7\",\"n_title\":\"签到\",\"n_content\":\"请于八时前到岗签到\",\"n_extras\":" + extras + "}");
        return next(start(click), MainActivity.class);
    }

    @Test
    public void aPushClickSignsInAgainAndOpensTheScreenItNames() {
        // Remember-me keeps the credentials the push click uses to sign in again.
        signIn("zhangsan", "123456", true);
        MainActivity main = pushClick("{\"activity\":\"com.taldedor.firecontrol.view.main_activity.SignMainForLeaderActivity\"}");
        SignMainForLeaderActivity sign = next(main, SignMainForLeaderActivity.class);
        assertTrue(texts(sign).containsAll(Arrays.asList("签到消息", "请于八时前到岗签到")));
    }

    /** What the web view gets for the URL: the page, or the status when it is not 200. */
    private static String fetch(String url) throws IOException {
        // A plain request to the server replacement; anything other than 200 comes back as its
        // status code in text form.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        return connection.getResponseCode() == 200 ? read(connection.getInputStream()) : String.valueOf(connection.getResponseCode());
    }

    private static String read(InputStream in) {
        try (Scanner scanner = new Scanner(in, "UTF-8")) {
            // The \A delimiter makes the whole stream one token. Scanner closes the stream, and an
            // empty stream makes next throw.
            return scanner.useDelimiter("\\A").next();
        }
    }

    @Test
    public void pushTargetsInThisAppAndInOthers() throws IOException {
        signIn("zhangsan");
        ShowWebViewActivity news = next(pushClick("{\"activity\":\"" + Constants.PUSH_ACTIVITY_NEWS_WEB + "\",\"id\":\"42\"}"), ShowWebViewActivity.class);
        String page = shadowOf((WebView) news.findViewById(R.id.webview)).getLastLoadedUrl();
        // A news push with an id loads the detail page URL for that id on the configured server.
        assertEquals(Http.getBaseUrl() + "PH_Patrol_html/NewDetail?NewID=42", page);
        assertTrue(fetch(page).contains("<h3>支队开展冬季实战拉练</h3>"));
        // An id the server does not know returns 404.
        assertEquals("404", fetch(page.replace("42", "43")));
        next(pushClick("{\"activity\":\"" + Constants.PUSH_ACTIVITY_NEWS_WEB + "\"}"), ShowWebViewActivity.class);
        // A news push without an id toasts "暂无数据" instead of loading a page.
        assertEquals("暂无数据", lastToast());
        Activity sign = next(pushClick("{\"activity\":\"" + Constants.PUSH_ACTIVITY_SIGN + "\"}"), SignMainForEveryActivity.class);
        sign.findViewById(R.id.btnLeave).performClick();
        // A sign push opens the sign-in screen, and its leave button opens the next screen.
        next(sign, SignYinJiuForEveryActivity.class);

        MainActivity main = pushClick("{\"activity\":\"" + Constants.PUSH_ACTIVITY_MEET + "\",\"id\":\"5\"}");
        // The meeting target belongs to another package; while that package is not installed, the
        // app only toasts "请安装对应模块" and starts nothing.
        assertEquals("请安装对应模块", lastToast());
        assertEquals(null, startedScreen(main));
        android.content.pm.PackageInfo meeting = new android.content.pm.PackageInfo();
        meeting.packageName = Constants.PUSH_PACKAGE_MEET;
        // Once a package with that name is installed, the same push starts the target and passes
        // its id.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(meeting);
        main = pushClick("{\"activity\":\"" + Constants.PUSH_ACTIVITY_MEET + "\",\"id\":\"5\"}");
        Intent meet = shadowOf(main).getNextStartedActivity();
        assertEquals(Constants.PUSH_ACTIVITY_MEET, meet.getComponent().getClassName());
        assertEquals("5", meet.getStringExtra("id"));
    }

    @Test
    public void aPushClickWhileSignedOutKeepsThePushThroughTheLoginScreen() {
        Intent click = new Intent(RuntimeEnvironment.getApplication(), OpenClickActivity2.class)
                .putExtra("JMessageExtra", "{\"n_content\":\"\",\"n_extras\":{\"activity\":\"" + Constants.PUSH_ACTIVITY_NOTIFICATION + "\"}}");
        // While signed out, the push click leads to the login screen, which keeps the push for
        // after sign-in.
        LoginActivity login = next(start(click), LoginActivity.class);
        type(login, R.id.et_username, "zhangsan");
        type(login, R.id.et_pwd, "123456");
        click(login, R.id.llPermissionSel);
        click(login, R.id.tv_login);
        // After sign-in, the main screen goes on to the notification target, the message centre.
        next(next(login, MainActivity.class), MessageNoticeActivity.class);

        // OpenClickActivity reads the push from the intent's data URI rather than an extra, and
        // also opens the message centre.
        Intent test = new Intent(RuntimeEnvironment.getApplication(), OpenClickActivity.class).setData(Uri.parse("{\"msg_id\":\"8\"}"));
        next(start(test), MessageNoticeActivity.class);
    }
}
