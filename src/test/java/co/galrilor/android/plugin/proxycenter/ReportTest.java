/*
 * Exercises the subordinate report list and the team report grid against the seeded server. It
 * covers paging by pulling the list, moving down and up levels through the row dialog's buttons,
 * and opening an agent's report from that dialog. It also covers picking a period from the title
 * bar's date dialog and the username search rules. One test asks the server directly over HTTP
 * with the same form the app sends, and compares the screen with those answers instead of with
 * fixed figures. Row, dialog and paging helpers come from MemberTest.
 */
package co.galrilor.android.plugin.proxycenter;

import static co.galrilor.android.plugin.proxycenter.MemberTest.click;
import static co.galrilor.android.plugin.proxycenter.MemberTest.dialog;
import static co.galrilor.android.plugin.proxycenter.MemberTest.names;
import static co.galrilor.android.plugin.proxycenter.MemberTest.pull;
import static co.galrilor.android.plugin.proxycenter.MemberTest.row;
import static co.galrilor.android.plugin.proxycenter.MemberTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import co.galrilor.android.commonlib.ui.TitleBar;
import co.galrilor.android.plugin.proxycenter.activity.ProxyRepotActivity;
import co.galrilor.android.plugin.proxycenter.activity.SubordinateReportActivity;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ReportTest extends ServerTest {
    @Test
    public void subordinatesPeriodLevelsAndAgentReport() throws Exception {
        SubordinateReportActivity a = open(SubordinateReportActivity.class);
        // Lets page 0 arrive before pulling, so the next page is added to a loaded list.
        settle();
        RecyclerView list = a.findViewById(R.id.subordinate_listview);
        pull(a.findViewById(R.id.subordinate_recycler), true); // page 1: limei2019, wangdl88
        assertEquals(12, names(list).size()); // appended to page 0
        assertEquals(Arrays.asList(View.VISIBLE, View.GONE), tapRow(list, 11)); // wangdl88: bets below today
        // Moves down to the subordinates of the user tapped last.
        click(R.id.tv_next);
        assertEquals(Arrays.asList("maqing01", "zhengyu6", "luotao88", "liudl555"), names(list));
        assertEquals(Arrays.asList(View.VISIBLE, View.VISIBLE), tapRow(list, 3)); // liudl555, an agent
        click(R.id.tv_next);
        assertEquals(Arrays.asList("fengyi99", "tangsong1"), names(list));
        assertEquals(Arrays.asList(View.GONE, View.VISIBLE), tapRow(list, 0));
        assertEquals(View.GONE, dialog().findViewById(R.id.tv_lock_report).getVisibility()); // a member
        // Goes back up one level, to the list that contains the agent.
        click(R.id.tv_up);
        assertEquals("liudl555", names(list).get(3));
        tapRow(list, 3);
        // The report button, shown only for agents, starts the report screen for the agent tapped
        // last.
        click(R.id.tv_lock_report);
        // The report screen is built from the intent the list screen started, extras included.
        ProxyRepotActivity report = next(a, ProxyRepotActivity.class);
        settle();
        assertTrue(report.isActive());
        // The report screen fills its search field with the agent's name.
        assertEquals("liudl555", ((EditText) report.findViewById(R.id.et_search)).getText().toString());
        Map<String, String> grid = grid(report); // today, team 1013, 1017, 1018
        assertEquals("150.00", grid.get(report.getString(R.string.string_proxy_all_amount)));
        assertEquals("2", grid.get(report.getString(R.string.string_proxy_next_person_number)));
        tapRow(list, 0);
        // Back at the top level only the first page of ten is reloaded; the two rows added by the
        // earlier pull are gone.
        click(R.id.tv_up);
        assertEquals(10, names(list).size());
        assertEquals(Arrays.asList(View.GONE, View.GONE), tapRow(list, 0));
        assertEquals("chenhao01", names(list).get(7)); // today: bet 20, paid in 500; yesterday: bet 50, won 12
        assertEquals(a.getString(R.string.adapter_bet_price, "20.00"), text(row(list, 7), R.id.item_bet_price));
        assertEquals(a.getString(R.string.adapter_recharge, "500.00"), text(row(list, 7), R.id.item_recharge));
        // Picking position 1 reloads the list, so the same row now shows the other period's
        // figures.
        assertEquals(a.getString(R.string.string_yesterday), pickPeriod(a, R.id.subordinate_title, 1));
        assertEquals(a.getString(R.string.adapter_bet_price, "50.00"), text(row(list, 7), R.id.item_bet_price));
        assertEquals(a.getString(R.string.adapter_win_price, "12.00"), text(row(list, 7), R.id.item_win_price));
    }

    @Test
    public void unreachableServerShowsTheFailure() {
        unreachable();
        open(SubordinateReportActivity.class);
        waitFor(() -> toast() != null);
    }

    @Test
    public void teamReportGrid() {
        ProxyRepotActivity a = open(ProxyRepotActivity.class);
        settle();
        Map<String, String> grid = grid(a);
        // Labels are the map keys, so 34 also means that every cell's title is different.
        assertEquals(34, grid.size());
        // today, whole team of 1000: bets 20+100+10+50+60+100 (one withdrawn left out), wins 39.2+175+90
        int[] labels = {R.string.string_proxy_team_profit, R.string.string_proxy_fandian_me, R.string.string_proxy_team_rebates,
                R.string.string_proxy_cp_amount, R.string.string_proxy_qp_win_amount, R.string.string_proxy_all_amount,
                R.string.string_proxy_betting_number, R.string.string_proxy_winning_all_amount,
                R.string.string_proxy_next_person_number, R.string.string_proxy_recharge_amount,
                R.string.string_proxy_czhi_number, R.string.string_proxy_withdrawal_Amount};
        // Values are index-aligned with labels: the bets add up to 340.00 and the wins to 39.2 +
        // 175 + 90 = 304.20, from six counted bets.
        String[] values = {"-0.20", "0.00", "35.60", "180.00", "90.00", "340.00", "6", "304.20", "20", "800.00", "3", "0.00"};
        for (int i = 0; i < labels.length; i++) assertEquals(a.getString(labels[i]), values[i], grid.get(a.getString(labels[i])));
    }

    /** The five periods in order, each sent as its position: the grid and the list show the server's figures for it. */
    @Test
    public void periodPositionIsLasttime() throws Exception {
        ProxyRepotActivity a = open(ProxyRepotActivity.class);
        // Both screens stay open, and each one's title bar is driven on its own.
        SubordinateReportActivity s = open(SubordinateReportActivity.class);
        settle();
        int[] labels = {R.string.string_proxy_report_today, R.string.string_yesterday, R.string.string_this_week,
                R.string.string_this_month, R.string.string_last_month};
        // Runs in descending order, so the loop ends with position 0 picked again.
        for (int i = 4; i >= 0; i--) {
            String lasttime = String.valueOf(i);
            assertEquals(a.getString(labels[i]), pickPeriod(a, R.id.report_titlebar, i));
            // The position sent as lasttime gives the figures expected on screen; the server's own
            // answer is the reference.
            Map<?, ?> team = (Map<?, ?>) ask("ac", "getDailiStaticData", "lasttime", lasttime, "search", "").get("data");
            // The lasttime message tells which period failed.
            assertEquals(lasttime, team.get("tz_price"), grid(a).get(a.getString(R.string.string_proxy_all_amount)));
            assertEquals(lasttime, team.get("pay_price"), grid(a).get(a.getString(R.string.string_proxy_recharge_amount)));
            assertEquals(a.getString(labels[i]), pickPeriod(s, R.id.subordinate_title, i));
            // Page 0 with an empty user_id asks for the top-level list, the one the screen shows.
            List<?> rows = (List<?>) ask("ac", "getChlidStatic", "lasttime", lasttime, "pageid", "0", "user_id", "").get("data");
            RecyclerView list = s.findViewById(R.id.subordinate_listview);
            for (int r = 0; r < rows.size(); r++) {
                // Fills the adapter's format with the server's raw value, so the row must show it
                // formatted the same way.
                String bet = s.getString(R.string.adapter_bet_price, ((Map<?, ?>) rows.get(r)).get("tz_price"));
                assertEquals(lasttime, bet, text(row(list, r), R.id.item_bet_price));
            }
        }
    }

    /** Empty: nothing; too short, bad character, only punctuation, too long: the rule's toast; else a request. */
    @Test
    public void usernameSearch() {
        ProxyRepotActivity a = open(ProxyRepotActivity.class);
        settle();
        String err = a.getString(R.string.string_username_err);
        // An empty name brings no toast.
        assertEquals(0, search(a, ""));
        // Too short (four characters), a hyphen, punctuation only, and 21 characters each bring
        // the rule's toast.
        for (String bad : new String[]{"wang", "wang-dl88", "_._._", "abcdefghij0123456789x"}) {
            assertEquals(bad, 1, search(a, bad));
            assertEquals(bad, err, toast());
        }
        assertEquals(0, search(a, "wangdl88")); // team 1001..1018: its own rebate 35.60, six below
        assertEquals("35.60", grid(a).get(a.getString(R.string.string_proxy_fandian_me)));
        assertEquals("6", grid(a).get(a.getString(R.string.string_proxy_next_person_number)));
        assertEquals(1, search(a, "abcdefghij0123456789")); // 20 is allowed: the server knows no such user (505)
        assertEquals("用户不存在", toast());
        // A name the server rejects is cleared from the field.
        assertEquals("", ((EditText) a.findViewById(R.id.et_search)).getText().toString());
        pickPeriod(a, R.id.report_titlebar, 0); // the rejected name is dropped: my own team again
        assertEquals("20", grid(a).get(a.getString(R.string.string_proxy_next_person_number)));
    }

    /** An agent's report opened from the list, then another name searched: that user's figures. */
    @Test
    public void searchFromAnAgentsReport() {
        // The username and userID extras open the report scoped to that agent.
        ProxyRepotActivity a = open(ProxyRepotActivity.class,
                new android.content.Intent().putExtra("username", "liudl555").putExtra("userID", "1013"));
        settle();
        assertEquals("0.00", grid(a).get(a.getString(R.string.string_proxy_qp_amount)));
        search(a, "zhaoqiang7");
        assertEquals("60.00", grid(a).get(a.getString(R.string.string_proxy_qp_amount))); // 1019's bet today
    }

    /** Types a name, taps search, and answers the number of toasts it brought. */
    private static int search(Activity a, String name) {
        // Counting from the current total means only this search's toasts are returned.
        int before = ShadowToast.shownToastCount();
        ((EditText) a.findViewById(R.id.et_search)).setText(name);
        a.findViewById(R.id.iv_search).performClick();
        // Waits for the request and its answer, so any toast it raises is already counted.
        settle();
        return ShadowToast.shownToastCount() - before;
    }

    /** Label to value of the report's cells. */
    private static Map<String, String> grid(Activity a) {
        GridView grid = a.findViewById(R.id.report_gridview);
        Map<String, String> cells = new LinkedHashMap<>();
        // Each cell is built by the adapter's getView, so no layout pass is needed; a
        // LinkedHashMap keeps the grid's order.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            cells.put(text(cell, R.id.item_title), text(cell, R.id.item_value));
        }
        return cells;
    }

    /** Taps the title's right text, then row i of the date list; answers the row's label. */
    private static String pickPeriod(Activity a, int title, int i) {
        TitleBar bar = a.findViewById(title);
        ((TextView) bar.getChildAt(1)).performClick(); // the right text (left text, right text, centre)
        // Opening the date dialog is what fills its list, and row i is taken from it.
        View date = row(dialog().findViewById(R.id.dialog_betting_recycler), i);
        String label = ((TextView) date.findViewById(R.id.item_content)).getText().toString();
        date.performClick();
        settle();
        // The title's right text must now show the chosen period.
        assertEquals(label, ((TextView) bar.getChildAt(1)).getText().toString());
        return label;
    }

    /** The server's answer to a form, asked directly as the agent. */
    private Map<?, ?> ask(String... form) throws Exception {
        FormBody.Builder body = new FormBody.Builder();
        // The arguments come as key, value pairs, so their count must be even.
        for (int i = 0; i < form.length; i += 2) body.add(form[i], form[i + 1]);
        // Sent with the seeded server's token, the same way the app sends its requests as the
        // agent.
        Request req = new Request.Builder().url("http://localhost:" + server.port()).header("token", server.token())
                .post(body.build()).build();
        // The try block closes the response once its body has been read.
        try (Response res = new OkHttpClient().newCall(req).execute()) {
            return new Gson().fromJson(res.body().string(), Map.class);
        }
    }
}
