/*
 * Robolectric tests drive SangforVpn through a BaseActivity, with settings in SPUtils and the
 * ticket endpoint served by a MockWebServer. setUp logs out, stores staff code "1001", points
 * BASE_URL at the mock server and turns the VPN feature on, all before initSdk. The example relies
 * on step order, because each step starts from the VPN state the one before leaves. Results are
 * read back from Robolectric shadows: started intents, toasts, dialogs and KLog lines.
 */
package app.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.yunhuakeji.librarybase.sqlite.litepal.dao.UserInfoDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import me.andy.mvvmhabit.base.BaseActivity;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import server.TicketServer;

@RunWith(RobolectricTestRunner.class)
public class SangforVpnTest {
    /**
     * Nothing serves this URL; only the data string of the started intent is compared.
     */
    private static final String OA = "https://oa.intranet/";
    /**
     * Default SPUtils store, the same one IdeaApi reads BASE_URL from.
     */
    private final SPUtils sp = SPUtils.getInstance();
    private BaseActivity<?, ?> activity;
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        Utils.init(RuntimeEnvironment.getApplication());
        // Logging out first keeps a session left by an earlier test from changing what this one
        // sees.
        SangforVpn.logout2();
        activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        UserInfoDao.getInstance().save(new UserInfoDao.UserInfo("1001"));
        server = new MockWebServer();
        server.setDispatcher(new TicketServer());
        // The clear wipes keys an earlier test set, such as VIRTUAL_LINK_AUTO_ON_OFF_LINE, so each
        // test starts with auto on/off line unset.
        sp.clear();
        sp.put("BASE_URL", server.url("/").toString());
        sp.put("VIRTUAL_LINK_SERVER_URL", "https://localhost/");
        // Same string as YesOrNOEnum.YES.getCode().
        sp.put("VIRTUAL_LINK_FUN_STATUS", "YES");
        SangforVpn.initSdk(activity);
    }

    /** The example: each job in turn, printing what came of it. */
    @Test
    public void example() throws Exception {
        SangforVpn.addLogoutListener();
        // An INTERNET link is expected to open straight away, with no VPN step.
        SangforVpn.openService("https://example.org/", "Web", activity, "INTERNET");
        show("web link opened", opened(), "https://example.org/");
        // The VPN is offline and auto on/off line is unset, so a hint dialog is expected instead
        // of the link.
        SangforVpn.openService(OA, "OA", activity, "INTRANET");
        show("offline hint", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage(), "当前未检测到内网连接通道，请打开内网保护访问！");
        sp.put("VIRTUAL_LINK_AUTO_ON_OFF_LINE", "YES");
        // With auto on/off line set, the loading dialog must close and the same link then opens.
        SangforVpn.openService(OA, "OA", activity, "INTRANET");
        show("auto on/off line, loading", settle(), false);
        show("opened", opened(), OA);
        SangforVpn.openService(OA, "OA", activity, "INTRANET");
        show("online, opened", opened(), OA);
        // An empty link only connects, so the toast is the only result.
        SangforVpn.connectVpn("", "", activity);
        settle();
        show("empty link, toast", toast(), "内网保护已打开");
        // True while logged in, false after logout2, following the SDK's startAutoTicket.
        show("startAutoTicket2", SangforVpn.startAutoTicket2(), true);
        SangforVpn.logout2();
        // Two KLog lines joined: the listener got type "USER", then the message "1001@HTTPS logged
        // out" built from the logged-in user.
        show("logout2, listener", logoutCalls(), "registerLogoutListener:USERregisterLogoutListener:1001@HTTPS logged out");
        show("startAutoTicket2", SangforVpn.startAutoTicket2(), false);
        SangforVpn.removeLogoutListener();
        SangforVpn.logout2();
        // Once the listener is removed, logout2 logs nothing that starts with "register".
        show("removed, logout2, listener", logoutCalls(), "");
    }

    @Test
    public void connectVpnToastsWhyItFailed() throws Exception {
        MockWebServer failing = new MockWebServer();
        // The body has no "success" field, so it counts as a failure and its message "no ticket"
        // is appended to the toast.
        failing.enqueue(new MockResponse().setBody("{\"message\":\"no ticket\"}"));
        sp.put("BASE_URL", failing.url("/").toString());
        assertEquals("ticket获取失败:no ticket", connectFails());
        failing.shutdown();
        // With the server shut down, the request itself fails; only the 11-character prefix
        // "ticket获取失败:" is fixed, and the error text after it varies.
        assertEquals("ticket获取失败:", connectFails().substring(0, 11));
        sp.put("BASE_URL", server.url("/").toString());
        // The ticket succeeds again, but with no server URL, authentication fails with the SDK's
        // message.
        sp.remove("VIRTUAL_LINK_SERVER_URL");
        assertEquals("VPN链路建立失败:no server URL, user or password", connectFails());
    }

    /**
     * Runs connectVpn on the intranet link and expects the loading dialog to close, nothing to
     * open and a toast whose text it returns.
     */
    private String connectFails() throws Exception {
        SangforVpn.connectVpn(OA, "OA", activity);
        assertEquals(false, settle());
        assertNull(opened());
        return toast();
    }

    private static void show(String what, Object got, Object expected) {
        System.out.println(what + ": " + got);
        assertEquals(expected, got);
    }

    /**
     * Polls up to 100 times at 50 ms each (about 5 s) while the latest dialog shows, idling the
     * main looper so the network result posted from another thread can run; it returns true only
     * if the dialog never closed.
     */
    private static boolean settle() throws InterruptedException {
        for (int k = 0; k < 100 && ShadowDialog.getLatestDialog().isShowing(); k++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ShadowDialog.getLatestDialog().isShowing();
    }

    private static String opened() {
        // getNextStartedActivity removes the intent from the queue, so each started activity is
        // seen once and null means none is left.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent == null ? null : intent.getDataString();
    }

    private static String toast() {
        // android.R.id.message is the text view in the standard toast layout.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString();
    }

    private static String logoutCalls() {
        // Joins, in log order, the KLog messages that start with "register"; the clear then makes
        // the next call see only new lines.
        String calls = ShadowLog.getLogsForTag("KLog").stream().map(log -> log.msg).filter(msg -> msg.startsWith("register")).reduce("", String::concat);
        ShadowLog.clear();
        return calls;
    }
}
