package co.galrilor.android.plugin.proxycenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import co.galrilor.android.plugin.proxycenter.activity.AransactionActivity;
import co.galrilor.android.plugin.proxycenter.activity.AransactionNewActivity;
import co.galrilor.android.plugin.proxycenter.activity.FriendShareActivity;
import co.galrilor.android.plugin.proxycenter.activity.MemberManageActivity;
import co.galrilor.android.plugin.proxycenter.activity.ProxyBettingDetailsActivity;
import co.galrilor.android.plugin.proxycenter.activity.ProxyDescriptionActivity;
import co.galrilor.android.plugin.proxycenter.activity.ProxyRepotActivity;
import co.galrilor.android.plugin.proxycenter.activity.SubordinateOpenAccountActivity;
import co.galrilor.android.plugin.proxycenter.activity.SubordinateReportActivity;
import co.galrilor.android.plugin.proxycenter.activity.pulgin.ProxyCenterActivity;
import co.galrilor.android.test.login.LoginUtil;

public class HubTest extends ServerTest {
    private static final String LOGIN = "com.galrilor.android.plugin.user.login.LoginActivity";

    /**
     * Tapping the launcher's entry starts the hub, and the hub stays open.
     */
    @Test
    public void launcherOpensTheProxyCenter() {
        MainActivity main = open(MainActivity.class);
        main.findViewById(R.id.click_proxy).performClick();
        ProxyCenterActivity hub = next(main, ProxyCenterActivity.class);
        assertEquals(false, hub.isFinishing());
    }

    /**
     * The first application gets the app's own success string; the second gets the server's
     * refusal text as the toast.
     */
    @Test
    public void applyingTwiceShowsTheServersRefusal() {
        ProxyCenterActivity hub = open(ProxyCenterActivity.class);
        String ok = hub.getString(R.string.string_apply_proxy_ok);
        hub.findViewById(R.id.btn_apply_proxy).performClick();
        waitFor(() -> ok.equals(toast()));
        hub.findViewById(R.id.btn_apply_proxy).performClick();
        waitFor(() -> "已提交代理申请，请等待审核".equals(toast()));
    }

    @Test
    public void everyEntryStartsItsScreen() {
        ProxyCenterActivity hub = open(ProxyCenterActivity.class);
        // ids and screens pair by index, so both arrays must keep the same order and length; the
        // two transaction entries open different activities.
        int[] ids = {R.id.tv_open_account, R.id.tv_member_manage, R.id.tv_subordinate_report, R.id.tv_proxy_report,
                R.id.tv_transaction_details, R.id.tv_transaction_record, R.id.tv_betting_details,
                R.id.tv_proxy_description, R.id.tv_friend_share};
        Class<?>[] screens = {SubordinateOpenAccountActivity.class, MemberManageActivity.class,
                SubordinateReportActivity.class, ProxyRepotActivity.class, AransactionNewActivity.class,
                AransactionActivity.class, ProxyBettingDetailsActivity.class, ProxyDescriptionActivity.class,
                FriendShareActivity.class};
        Intent started = null;
        for (int i = 0; i < ids.length; i++) {
            hub.findViewById(ids[i]).performClick();
            // Taking the next started intent removes it, so each loop pass sees only the activity
            // its own click started.
            started = shadowOf(hub).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }
        // started is the friend share intent, the last one, and it carries the agent's tg_code.
        assertEquals("628401", started.getStringExtra("tg_code"));
    }

    /** A session the server no longer knows (msg 40000) opens the user plug-in's login screen. */
    @Test
    public void lostSessionOpensTheLogin() {
        Application app = RuntimeEnvironment.getApplication();
        // The user plug-in's login screen, as if that plug-in were loaded beside this one.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(new ComponentName(app, LOGIN));
        // A token the server does not know, set before the hub opens.
        LoginUtil.setCacheValue("User-token", "expired");
        ProxyCenterActivity hub = open(ProxyCenterActivity.class);
        hub.findViewById(R.id.btn_apply_proxy).performClick();
        // The login start is looked for among the application's started activities, not the hub's.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(LOGIN, shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
