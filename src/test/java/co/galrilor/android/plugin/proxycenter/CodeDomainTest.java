/*
 * Drives the invitation-code and domain tabs of the subordinate account screen, and the add-domain
 * screen, through their real views against the local server reached through server.port(). page
 * opens the screen on one tab and returns that fragment's root view. column, codes and domains lay
 * a list out on a very tall canvas and read one TextView per row. pull sends a down and an up
 * touch to a BxRefreshLayout. post changes server data directly so that a later refresh has new
 * rows, and tests switch answers with the inherited fake, real and unreachable calls before
 * acting.
 */
package co.galrilor.android.plugin.proxycenter;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import co.galrilor.android.plugin.proxycenter.activity.AddDomainActivity;
import co.galrilor.android.plugin.proxycenter.activity.SubordinateOpenAccountActivity;
import co.galrilor.android.plugin.proxycenter.dialog.SettingDomainDialog;
import co.galrilor.android.plugin.proxycenter.fragment.CodeManageFragment;
import co.galrilor.android.plugin.proxycenter.fragment.DomainManageFragment;
import co.galrilor.android.plugin.proxycenter.view.AuthCodeView;
import co.galrilor.android.test.login.LoginUtil;
import co.galrilor.refresh.BxRefreshLayout;

/** Tabs 1 (invitation codes) and 2 (domains) of 下级开户, binding a code to a domain, adding a domain. */
public class CodeDomainTest extends ServerTest {
    /**
     * A failing answer: msg is 1 rather than the 0 that post checks for, and the toast asserted
     * later is exactly the param text.
     */
    private static final String ERROR = "{\"msg\":1,\"param\":\"系统维护中\"}";

    /**
     * Sticky events stay on the default bus between tests, so clearing them keeps an event posted
     * in one test from reaching the next test's fragments.
     */
    @Before
    public void dropStickyEvents() {
        EventBus.getDefault().removeAllStickyEvents();
    }

    /**
     * The proxy list and the vip list each show two codes, and switching back restores the first
     * pair. With eleven proxy codes, a refresh shows ten and one load-more adds the eleventh, the
     * oldest, at index 10.
     */
    @Test
    public void codeListsSwitchRefreshAndPage() throws IOException {
        View root = page(CodeManageFragment.class, 1);
        waitFor(() -> codes(root).equals(asList("532517", "530172")));
        root.findViewById(R.id.tv_manage_vip).performClick();
        waitFor(() -> codes(root).equals(asList("531904", "530288")));
        root.findViewById(R.id.tv_manage_proxy).performClick();
        waitFor(() -> codes(root).equals(asList("532517", "530172")));
        // Two existing proxy codes plus nine created with actype=1 give eleven, one more than the
        // first page holds.
        for (int i = 0; i < 9; i++) post("ac=createJoinCode&actype=1&vssc=1.0");
        pull(root, R.id.manage_recycler, true);
        waitFor(() -> codes(root).size() == 10);
        unreachable(); // a failed load-more is asked for again by the next one
        // While unreachable, this load-more fails and only a toast reports it.
        pull(root, R.id.manage_recycler, false);
        waitFor(() -> toast() != null);
        real();
        // Same gesture as the failed one; now it brings the missing eleventh row.
        pull(root, R.id.manage_recycler, false);
        waitFor(() -> codes(root).size() == 11);
        assertEquals("530172", codes(root).get(10));
    }

    /**
     * An empty first page shows the footer's empty row and switches off both pull gestures, so
     * tapping the footer is the only way to reload.
     */
    @Test
    public void codeFootersForEmptyAndFailedPages() throws IOException {
        fake("getUserJoinCodeList", EMPTY);
        View root = page(CodeManageFragment.class, 1);
        View footer = root.findViewById(R.id.code_loadmore);
        View empty = root.findViewById(R.id.footer_ll_empty);
        View error = root.findViewById(R.id.footer_ll_error);
        BxRefreshLayout list = root.findViewById(R.id.manage_recycler);
        waitFor(() -> footer.getVisibility() == VISIBLE);
        assertEquals(asList(VISIBLE, GONE, false, false),
                asList(empty.getVisibility(), error.getVisibility(), list.isEnableRefresh(), list.isEnableLoadMore()));

        // The retry triggered by tapping the empty row gets ERROR, which swaps the empty row for
        // the error row and toasts the param.
        fakeBody = ERROR;
        empty.performClick();
        waitFor(() -> error.getVisibility() == VISIBLE);
        assertEquals(GONE, empty.getVisibility());
        assertEquals("系统维护中", toast());

        real();
        error.performClick();
        // A good answer hides the whole footer, shows the two codes and turns both pull gestures
        // back on.
        waitFor(() -> footer.getVisibility() == GONE);
        assertEquals(2, codes(root).size());
        assertTrue(list.isEnableRefresh() && list.isEnableLoadMore());

        // A later page that fails only shows the toast; the rows stay and no footer shows.
        fake("getUserJoinCodeList", "{\"msg\":1,\"param\":\"第二页失败\"}");
        pull(root, R.id.manage_recycler, false);
        waitFor(() -> "第二页失败".equals(toast()));
        assertEquals(GONE, footer.getVisibility());
        assertEquals(2, codes(root).size());
    }

    /**
     * Three own domains, two on the subordinate tab, then three again. A domain added with post
     * shows up last, at index 3, after a refresh. An empty answer then clears the list and the
     * footer's empty row reloads all four.
     */
    @Test
    public void domainListsRefreshAndEmptyFooter() throws IOException {
        View root = page(DomainManageFragment.class, 2);
        waitFor(() -> domains(root).equals(asList("tg.dlzhang.example", "vip.dlzhang.example", "m.dlzhang.example")));
        root.findViewById(R.id.next_name).performClick();
        waitFor(() -> domains(root).equals(asList("wang88.example", "zq7.example")));
        root.findViewById(R.id.my_name).performClick();
        waitFor(() -> domains(root).size() == 3);
        post("ac=addNewUserEnom&enom=shop.dlzhang.example&ip=3&remark=x&ptype=");
        pull(root, R.id.domain_recyclerview, true);
        waitFor(() -> domains(root).size() == 4 && domains(root).get(3).equals("shop.dlzhang.example"));

        fake("none", EMPTY);
        // Answered with EMPTY, this refresh leaves no rows and, as on the code tab, switches
        // pull-to-refresh off.
        pull(root, R.id.domain_recyclerview, true);
        View footer = root.findViewById(R.id.domain_loadmore);
        waitFor(() -> footer.getVisibility() == VISIBLE);
        assertEquals(0, domains(root).size());
        assertFalse(((BxRefreshLayout) root.findViewById(R.id.domain_recyclerview)).isEnableRefresh());
        real();
        root.findViewById(R.id.footer_ll_empty).performClick();
        waitFor(() -> footer.getVisibility() == GONE && domains(root).size() == 4);
    }

    /**
     * Row 1 starts without code 532517 in its bound codes. Choosing the first of the dialog's four
     * codes and committing closes the dialog, and the row then lists 532517, so that code sits
     * first in the grid.
     */
    @Test
    public void bindCodeToDomain() {
        View root = page(DomainManageFragment.class, 2);
        waitFor(() -> domains(root).size() == 3);
        RecyclerView rows = root.findViewById(R.id.domian_listview);
        assertFalse(text(rows.getChildAt(1), R.id.item_bind_param).contains("532517"));
        rows.getChildAt(1).findViewById(R.id.item_bind).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SettingDomainDialog);
        SettingDomainDialog dialog = (SettingDomainDialog) ShadowDialog.getLatestDialog();
        dialog.setContentText("tg.dlzhang.example");
        assertEquals("tg.dlzhang.example", dialog.dialog_tv_content.getText().toString());
        RecyclerView grid = dialog.findViewById(R.id.dialog_set_list);
        // The dialog's grid has to be laid out before its four cells exist as children to count
        // and click.
        lay(grid);
        assertEquals(4, grid.getChildCount());
        grid.getChildAt(0).performClick();
        dialog.dialog_tv_commit.performClick();
        assertFalse(dialog.isShowing());
        waitFor(() -> column(root, R.id.domian_listview, R.id.item_bind_param).get(1).contains("532517"));
    }

    /**
     * With agent mode 1 cached, the tab switcher is hidden and one list holds the proxy codes and
     * the vip codes together, newest first.
     */
    @Test
    public void agentModeOneListsEveryCode() {
        LoginUtil.setCacheValue("User-agent_mode", "1");
        View root = page(CodeManageFragment.class, 1);
        waitFor(() -> codes(root).equals(asList("532517", "531904", "530288", "530172")));
        assertEquals(GONE, root.findViewById(R.id.manage_tab).getVisibility());
    }

    /**
     * Adding from the subordinate tab still reloads my own domains, which grow from three to four.
     */
    @Test
    public void addDomainReloadsTheList() {
        View root = page(DomainManageFragment.class, 2);
        waitFor(() -> domains(root).size() == 3);
        root.findViewById(R.id.next_name).performClick();
        waitFor(() -> domains(root).size() == 2);
        root.findViewById(R.id.add_new_domian).performClick();
        AddDomainActivity add = next((Activity) root.getContext(), AddDomainActivity.class);
        assertEquals("203.0.113.25", pickIp(add, 1));
        type(add, R.id.et_address, "new.dlzhang.example");
        // The next line redraws the captcha until it holds a non-digit, so that upper-casing it
        // really changes the typed text.
        type(add, R.id.tv_write_remarks, "活动页");
        while (AuthCodeView.getInstance().getCode().matches("[0-9]*")) add.findViewById(R.id.iv_vertical).performClick();
        type(add, R.id.et_vertical_code, AuthCodeView.getInstance().getCode().toUpperCase()); // either case is taken
        add.findViewById(R.id.tv_ok).performClick();
        // Finishing is the sign of a successful submit.
        waitFor(add::isFinishing);
        assertEquals("添加域名成功", toast());
        // The reload lists my domains, so the my_name tab is the one highlighted.
        waitFor(() -> domains(root).size() == 4 && domains(root).contains("new.dlzhang.example"));
        assertEquals(Color.WHITE, ((TextView) root.findViewById(R.id.my_name)).getCurrentTextColor());
    }

    /**
     * Each submit fixes one more field, so every toast names the first check still failing:
     * domain, IP, remark, captcha, then a wrong captcha, then three badly formed domains.
     */
    @Test
    public void addDomainChecksFieldsInOrder() {
        AddDomainActivity add = open(AddDomainActivity.class);
        List<String> toasts = new ArrayList<>();
        Runnable submit = () -> {
            // Resetting first makes toast() return null, not an older message, when a click shows
            // nothing.
            ShadowToast.reset();
            add.findViewById(R.id.tv_ok).performClick();
            toasts.add(toast());
        };
        submit.run();
        type(add, R.id.et_address, "dlzhang");
        submit.run();
        pickIp(add, 0);
        submit.run();
        type(add, R.id.tv_write_remarks, "备注");
        submit.run();
        // The code on display before iv_vertical redraws it; typing this stale value must give the
        // wrong-code toast.
        String shown = AuthCodeView.getInstance().getCode();
        add.findViewById(R.id.iv_vertical).performClick();
        type(add, R.id.et_vertical_code, shown);
        submit.run();
        type(add, R.id.et_vertical_code, AuthCodeView.getInstance().getCode());
        // With a correct captcha only the domain shape can fail: no dot, a leading dot, a trailing
        // dot.
        for (String domain : new String[]{"dlzhang", ".dlzhang.example", "dlzhang.example."}) {
            type(add, R.id.et_address, domain);
            submit.run();
        }
        assertEquals(asList("请输入域名", "请选择IP", "请输入备注", "请输入验证码", "验证码错误",
                "域名格式不正确", "域名格式不正确", "域名格式不正确"), toasts);
        // Every check passed: the server's refusal shows as a toast and the screen stays.
        type(add, R.id.et_address, "tg.dlzhang.example");
        submit.run();
        waitFor(() -> "域名已存在".equals(toast()));
        assertFalse(add.isFinishing());
    }

    /** The IP list or the submit failing on the way: the failure is shown and the screen stays. */
    @Test
    public void addDomainShowsFailures() {
        AddDomainActivity add = open(AddDomainActivity.class);
        pickIp(add, 0);
        type(add, R.id.et_address, "new.dlzhang.example");
        type(add, R.id.tv_write_remarks, "备注");
        type(add, R.id.et_vertical_code, AuthCodeView.getInstance().getCode());
        // All fields are valid, so the toast after submit can only come from the failed request.
        unreachable();
        ShadowToast.reset();
        add.findViewById(R.id.tv_ok).performClick();
        waitFor(() -> toast() != null);
        assertFalse(add.isFinishing());
        ShadowToast.reset();
        // Opening a fresh screen while still unreachable makes its IP list request fail, which
        // also toasts.
        open(AddDomainActivity.class);
        waitFor(() -> toast() != null);
    }

    // ---- helpers

    /** Opens 下级开户, shows the given tab and returns the root view of its page. */
    private static View page(Class<? extends Fragment> type, int tab) {
        SubordinateOpenAccountActivity a = open(SubordinateOpenAccountActivity.class);
        ((ViewPager) a.findViewById(R.id.open_viewpager)).setCurrentItem(tab);
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView();
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Measures and lays a view out tall enough for every row to be a child. */
    private static void lay(View v) {
        // Exact specs of 1080 by 20000 pixels make a RecyclerView bind far more rows than a phone
        // screen would, so lists of a dozen rows are all children.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 20000);
    }

    /** The text of view id in each row of the list. */
    private static List<String> column(View root, int list, int id) {
        RecyclerView rv = root.findViewById(list);
        lay(rv);
        List<String> out = new ArrayList<>();
        // Only laid-out children are read, so rows lower than the canvas would be missed.
        for (int i = 0; i < rv.getChildCount(); i++) out.add(text(rv.getChildAt(i), id));
        return out;
    }

    private static List<String> codes(View root) {
        List<String> out = new ArrayList<>();
        // Strips the 邀请码： label so codes compare as bare digits.
        for (String s : column(root, R.id.manage_listview, R.id.item_code)) out.add(s.replace("邀请码：", ""));
        return out;
    }

    private static List<String> domains(View root) {
        return column(root, R.id.domian_listview, R.id.item_domain);
    }

    /** A finger pull on the refresh layout: down refreshes, up loads more. */
    private static void pull(View root, int id, boolean down) {
        BxRefreshLayout layout = root.findViewById(id);
        lay(layout);
        // Down at y 1000 and up at 1400 drags 400 pixels downward, a refresh; up at 600 drags 400
        // upward, a load-more.
        layout.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 1000, 0));
        layout.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 0, down ? 1400 : 600, 0));
    }

    /**
     * Sets text directly, with no key events.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Opens the IP choices once the server's list is in, taps row i and returns the shown address. */
    private static String pickIp(AddDomainActivity add, int i) {
        RecyclerView[] list = new RecyclerView[1];
        // Opens the IP dialog again on each try; while the server's list is not in, the rows are
        // fewer than three and the dialog is dismissed so the next try opens a fresh one.
        waitFor(() -> {
            add.findViewById(R.id.ip_layout).performClick();
            list[0] = ShadowDialog.getLatestDialog().findViewById(R.id.add_recycler);
            lay(list[0]);
            if (list[0].getChildCount() == 3) return true;
            ShadowDialog.getLatestDialog().dismiss();
            return false;
        });
        list[0].getChildAt(i).performClick();
        // Tapping a row closes the dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        return text(add.getWindow().getDecorView(), R.id.tv_ip_address);
    }

    /** Posts a form to the server stand-in as the logged-in agent. */
    private void post(String form) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + server.port()).openConnection();
        c.setDoOutput(true);
        // Sends the same token the screens use, so changes land in the account they list.
        c.setRequestProperty("token", server.token());
        c.getOutputStream().write(form.getBytes("UTF-8"));
        // The \A delimiter reads the whole body as one token, and msg 0 in it marks success.
        assertTrue(new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next().contains("\"msg\":0"));
    }
}
