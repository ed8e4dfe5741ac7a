/*
 * Checks the subordinate open-account screen, a three-tab ViewPager whose tab fragments are looked
 * up by the tag the pager gives them. Tab 0 is the rebate form, or the tier diagram when the agent
 * mode is "1". Tab 1 is the code list that a newly generated code reloads. The tests check the
 * stepping and clamping rules of the rebate fields against the seed agent's ceilings, and the
 * toasts shown for unreachable or refusing servers. An @After step removes sticky events so one
 * test's events cannot reach the next.
 */
package co.galrilor.android.plugin.proxycenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import co.galrilor.android.commonlib.utils.Preference;
import co.galrilor.android.plugin.proxycenter.activity.SubordinateOpenAccountActivity;
import co.galrilor.android.plugin.proxycenter.adpter.CodeManageAdapter;
import co.galrilor.android.plugin.proxycenter.fragment.CodeManageFragment;
import co.galrilor.android.plugin.proxycenter.fragment.RebateSettingFragment;
import co.galrilor.android.plugin.proxycenter.fragment.SchematicDiagramFragment;
import co.galrilor.android.plugin.proxycenter.model.CodeManageBean;
import co.galrilor.android.test.login.LoginUtil;

public class OpenAccountTest extends ServerTest {
    /**
     * FIELDS, HINTS and CEILINGS are index-aligned: entry i of each belongs to the same lottery
     * category.
     */
    private static final int[] FIELDS = {R.id.et_ssc_edittext, R.id.et_ks_edittext, R.id.et_11x5_edittext,
            R.id.et_3d_edittext, R.id.et_pk_edittext, R.id.et_xy_edittext, R.id.et_lhc_edittext, R.id.otherEdittext};
    private static final int[] HINTS = {R.id.tv_rebate_ssc_hint, R.id.tv_ks_rebate_hint, R.id.tv_11x5_rebate_hint,
            R.id.tv_3d_rebate_hint, R.id.tv_pk_rebate_hint, R.id.tv_xy_rebate_hint, R.id.tv_lhc_rebate_hint,
            R.id.tv_other_rebate_hint};
    // The seed agent's ceilings, in the order above.
    private static final String[] CEILINGS = {"7.8", "7.5", "7.0", "6.5", "7.8", "5.0", "4.0", "2.0"};

    /** The sticky RefreshCodeManage outlives the screen; keep it out of the next test. */
    @After
    public void dropStickyEvents() {
        EventBus.getDefault().removeAllStickyEvents();
    }

    private static Fragment page(SubordinateOpenAccountActivity a, int i) {
        ViewPager pager = a.findViewById(R.id.open_viewpager);
        // A FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>"; the
        // result is null until the pager has created that page.
        return a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + i);
    }

    private static void assertTitles(SubordinateOpenAccountActivity a, int first) {
        ViewPager pager = a.findViewById(R.id.open_viewpager);
        // Only the first tab's title changes with the agent mode; the other two are fixed.
        int[] titles = {first, R.string.string_invitation_code, R.string.string_domain_name};
        for (int i = 0; i < 3; i++) assertEquals(a.getString(titles[i]), pager.getAdapter().getPageTitle(i));
    }

    /** The code list tab's rows, once it has any. */
    private static List<CodeManageBean> codes(SubordinateOpenAccountActivity a) {
        RecyclerView list = page(a, 1).getView().findViewById(R.id.manage_listview);
        // Answers null until the fragment has set its adapter, so waitFor can poll on it.
        return list.getAdapter() == null ? null : ((CodeManageAdapter) list.getAdapter()).getData();
    }

    private static String label(View page, int button) {
        // Each step button is a layout whose first child holds its text.
        return ((TextView) ((ViewGroup) page.findViewById(button)).getChildAt(0)).getText().toString();
    }

    private static String click(View page, int button, int field) {
        page.findViewById(button).performClick();
        return text(page, field);
    }

    @Test
    public void rebateTabShowsTheCeilings() {
        SubordinateOpenAccountActivity a = open(SubordinateOpenAccountActivity.class);
        assertTitles(a, R.string.string_setting_rebate);
        assertTrue(page(a, 0) instanceof RebateSettingFragment);
        assertTrue(((RebateSettingFragment) page(a, 0)).isActive());
        View v = page(a, 0).getView();
        for (int i = 0; i < FIELDS.length; i++) {
            // The hint is the format string filled in with the same ceiling, e.g. 7.8 for the
            // first category.
            assertEquals(CEILINGS[i], text(v, FIELDS[i]));
            assertEquals(a.getString(R.string.string_rebate_setting_hint, CEILINGS[i]), text(v, HINTS[i]));
        }
    }

    /** "+" raises by 0.1 up to the ceiling, "-" lowers by 0.1 down to 0, typing above the ceiling clamps. */
    @Test
    public void stepsAndTypingStayWithinTheCeiling() {
        View v = page(open(SubordinateOpenAccountActivity.class), 0).getView();
        // The ids are used as they stand; the label checks below fix which one adds and which one
        // subtracts.
        int plus = R.id.rl_cut_ssc_back, minus = R.id.rl_ssc_increase, ssc = R.id.et_ssc_edittext;
        assertEquals("+", label(v, plus));
        assertEquals("-", label(v, minus));
        // The field starts at its 7.8 ceiling, so "+" leaves the text untouched; the next "-"
        // gives 7.70, formatted to two decimals.
        assertEquals("7.8", click(v, plus, ssc));
        assertEquals("7.70", click(v, minus, ssc));
        assertEquals("7.80", click(v, plus, ssc));
        EditText field = v.findViewById(ssc);
        field.setText("7.75");
        // 7.75 + 0.1 = 7.85 is above 7.8, so the result is clamped to the ceiling's own text.
        assertEquals("7.8", click(v, plus, ssc));
        field.setText("0.05");
        // 0.05 − 0.1 would go below zero, so the result stops at 0.00.
        assertEquals("0.00", click(v, minus, ssc));
        field.setText("");
        // "-" on an empty field leaves it empty, while "+" treats empty as 0 and gives 0.10.
        assertEquals("", click(v, minus, ssc));
        assertEquals("0.10", click(v, plus, ssc));
        field.setText("9");
        // Typing alone clamps the value: setText runs the field's text listener, which turns 9
        // into the 7.8 ceiling.
        assertEquals("7.8", field.getText().toString());
        field.setText(".");
        // A lone decimal point is rewritten as 0.00.
        assertEquals("0.00", field.getText().toString());
    }

    /** A new code goes out with the field values and the approved domain, and tops the reloaded code list. */
    @Test
    public void generatedCodeTopsTheCodeList() {
        SubordinateOpenAccountActivity a = open(SubordinateOpenAccountActivity.class);
        ((ViewPager) a.findViewById(R.id.open_viewpager)).setCurrentItem(1);
        // Waits for the two seeded codes and for the stored domain id "1"; the new code's link is
        // built from that domain.
        waitFor(() -> codes(a) != null && codes(a).size() == 2 && "1".equals(Preference.spGetString("currentEId", "")));
        View v = page(a, 0).getView();
        ((EditText) v.findViewById(R.id.et_ssc_edittext)).setText("5.5");
        v.findViewById(R.id.tv_bot_code).performClick();
        // The list reloads after generation, so three entries means the new code has arrived.
        waitFor(() -> a.getString(R.string.string_create_code).equals(toast()) && codes(a).size() == 3);
        assertTrue(((CodeManageFragment) page(a, 1)).isActive());
        CodeManageBean made = codes(a).get(0);
        assertEquals("5.5", made.getSsc_val());
        // The link is the approved domain's address with the new code's param appended as its
        // query.
        assertEquals("http://tg.dlzhang.example/?code=" + made.getParam(), made.getLink());
    }

    /** The server out of reach: both requests of the rebate tab show their failure. */
    @Test
    public void unreachableServerShowsTheFailures() {
        unreachable();
        open(SubordinateOpenAccountActivity.class);
        // Exactly two toasts: one for each of the rebate tab's two requests.
        waitFor(() -> ShadowToast.shownToastCount() == 2);
    }

    /** A ceiling the server does not grant: its refusal is shown. */
    @Test
    public void refusedCodeShowsTheServersMessage() {
        // Raises the cached ssc ceiling to 9.0, so the form accepts 8.5 and it is the server that
        // refuses it.
        LoginUtil.setCacheValue("User-fp_ssc", "9.0");
        View v = page(open(SubordinateOpenAccountActivity.class), 0).getView();
        ((EditText) v.findViewById(R.id.et_ssc_edittext)).setText("8.5");
        v.findViewById(R.id.tv_bot_code).performClick();
        waitFor(() -> "返点超出范围: ssc".equals(toast()));
    }

    /** Agent mode "1": the tier-share diagram for 3, 4 or 5 tiers, and its code (kind "2") in the code list. */
    @Test
    public void tierModeShowsTheDiagramAndMakesACode() {
        // Mode "1" turns tab 0 into the tier-share diagram.
        LoginUtil.setCacheValue("User-agent_mode", "1");
        SubordinateOpenAccountActivity a = open(SubordinateOpenAccountActivity.class);
        assertTitles(a, R.string.string_setting_rebate_figure);
        SchematicDiagramFragment diagram = (SchematicDiagramFragment) page(a, 0);
        assertTrue(diagram.isActive());
        View v = diagram.getView();
        ImageView icon = v.findViewById(R.id.iv_recommender);
        assertEquals(R.mipmap.icon_4, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // With no agent_str set, three tiers are shown: A, A1 and A2.
        assertEquals("A = 20%|A1 = 10%|A2 = 5%",
                text(v, R.id.single_a) + "|" + text(v, R.id.single_a1) + "|" + text(v, R.id.single_a2));
        LoginUtil.setCacheValue("User-agent_str", "1,2,3,4");
        // Changing the cache does not redraw the diagram; getData must be called again to re-read
        // it.
        diagram.getData();
        assertEquals(R.mipmap.icon_5, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // With "1,2,3,4" the top tier A shows the last value (4%) and the deepest tier A3 shows
        // the first (1%).
        assertEquals("A = 4%|A3 = 1%", text(v, R.id.tv_a) + "|" + text(v, R.id.tv_a3));
        LoginUtil.setCacheValue("User-agent_str", "1,2,3,4,5");
        diagram.getData();
        assertEquals(R.mipmap.icon_6, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals("A = 5%|A4 = 1%", text(v, R.id.tv_a) + "|" + text(v, R.id.tv_a4));
        v.findViewById(R.id.create_code).performClick();
        // The diagram's code has type "2" and heads the reloaded list.
        waitFor(() -> a.getString(R.string.string_create_code).equals(toast())
                && codes(a) != null && codes(a).size() == 5 && "2".equals(codes(a).get(0).getType()));
    }
}
