/*
 * Robolectric tests of the 投注明细 screens: the tabbed bet list, its name search, the row tap into
 * the bet detail, and how the detail screen renders draws and statuses. The list tests drive the
 * UI through TransactionTest's static helpers and use waitFor to wait for row counts, relying on
 * fixed data: 7 team bets today, 2 of them won yesterday. The detail tests build a
 * BettingAllListData themselves and pass it to the detail screen as JSON. They need no list data
 * at all.
 */
package co.galrilor.android.plugin.proxycenter;

import static co.galrilor.android.plugin.proxycenter.TransactionTest.LONG_PERIOD;
import static co.galrilor.android.plugin.proxycenter.TransactionTest.fromHub;
import static co.galrilor.android.plugin.proxycenter.TransactionTest.page;
import static co.galrilor.android.plugin.proxycenter.TransactionTest.period;
import static co.galrilor.android.plugin.proxycenter.TransactionTest.pull;
import static co.galrilor.android.plugin.proxycenter.TransactionTest.rightText;
import static co.galrilor.android.plugin.proxycenter.TransactionTest.rows;
import static co.galrilor.android.plugin.proxycenter.TransactionTest.search;
import static co.galrilor.android.plugin.proxycenter.TransactionTest.tab;
import static co.galrilor.android.plugin.proxycenter.TransactionTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import co.galrilor.android.plugin.proxycenter.activity.BettingAllTetailsActivity;
import co.galrilor.android.plugin.proxycenter.activity.ProxyBettingDetailsActivity;
import co.galrilor.android.plugin.proxycenter.model.BettingAllListData;

public class BettingTest extends ServerTest {

    @Test
    public void betsByTabPeriodNameAndPage() {
        // This test reaches the screen through its hub entry tv_betting_details; the other list
        // tests open it directly.
        ProxyBettingDetailsActivity a = fromHub(R.id.tv_betting_details, ProxyBettingDetailsActivity.class);
        ViewPager pager = a.findViewById(R.id.betting_viewpager);
        waitFor(() -> rows(tab(pager, 0)) == 7); // today's bets of the team
        // won, not won, to be drawn, withdrawn
        int[] today = {3, 1, 2, 1};
        // One rule per tab, in tab order 1 to 4, matching the status mapping of
        // ProxyBettingFragmentAdapter. Status 2 or 3 with win above zero is won, with win zero not
        // won; below 2 is to be drawn, and 4 is withdrawn.
        List<Predicate<BettingAllListData>> kinds = Arrays.asList(
                b -> b.getStatus() >= 2 && b.getStatus() <= 3 && Double.parseDouble(b.getWin()) > 0,
                b -> b.getStatus() >= 2 && b.getStatus() <= 3 && Double.parseDouble(b.getWin()) == 0,
                b -> b.getStatus() < 2, b -> b.getStatus() == 4);
        for (int i = 1; i <= 4; i++) {
            // t is an effectively final copy of i for the lambdas.
            int t = i;
            pager.setCurrentItem(t);
            // The index is t - 1 because today has no entry for tab 0. For example, tab 3 (to be
            // drawn) waits for 2 rows.
            waitFor(() -> rows(tab(pager, t)) == today[t - 1]);
            for (BettingAllListData b : bets(tab(pager, t))) assertTrue("tab " + t, kinds.get(t - 1).test(b));
        }

        pager.setCurrentItem(1);
        // Picks entry 1 of the title's date list, which must read 昨日.
        period(a.findViewById(R.id.betting_title), 1);
        assertEquals("昨日", rightText(a.findViewById(R.id.betting_title)));
        waitFor(() -> rows(tab(pager, 1)) == 2); // won yesterday
        // Searching on the won tab narrows yesterday's two won bets to the searched user's one.
        search(a, R.id.et_betting_search, R.id.iv_betting_search, "limei2019");
        waitFor(() -> rows(tab(pager, 1)) == 1);
        assertEquals("limei2019", bets(tab(pager, 1)).get(0).getUsername());

        pager.setCurrentItem(0);
        waitFor(() -> rows(tab(pager, 0)) == 7); // the period and name went to the won tab only
        search(a, R.id.et_betting_search, R.id.iv_betting_search, "limei2019");
        // With that name and today's period, tab 0 finds nothing, and the footer shows the name
        // followed by 暂无数据.
        waitFor(() -> "limei2019暂无数据".equals(text(page(pager, 0), R.id.footer_tv_empty)));
        assertEquals(0, tab(pager, 0).getChildCount()); // no rows left over from before
        assertTrue(page(pager, 0).findViewById(R.id.betting_loadmore).isShown());
        page(pager, 0).findViewById(R.id.betting_loadmore).performClick(); // retry drops the name
        waitFor(() -> rows(tab(pager, 0)) == 7);
        // The retry also empties the search field.
        assertEquals("", ((EditText) a.findViewById(R.id.et_betting_search)).getText().toString());
        // The long period holds more bets than the first page of 10 rows, so a load-more can add
        // rows.
        period(a.findViewById(R.id.betting_title), LONG_PERIOD);
        waitFor(() -> rows(tab(pager, 0)) == 10);
        unreachable(); // a failed load-more is asked for again by the next one
        pull(page(pager, 0).findViewById(R.id.betting_all_recycler), -300);
        // While unreachable, the pull only yields a toast; after real, the same pull must load
        // past 10 rows.
        waitFor(() -> toast() != null);
        real();
        pull(page(pager, 0).findViewById(R.id.betting_all_recycler), -300);
        waitFor(() -> rows(tab(pager, 0)) > 10);
    }

    @Test
    public void nameSearchTakesFiveToNineteen() {
        ProxyBettingDetailsActivity a = open(ProxyBettingDetailsActivity.class);
        ViewPager pager = a.findViewById(R.id.betting_viewpager);
        waitFor(() -> rows(tab(pager, 0)) == 7);
        // Per the test name, 4 and 20 characters fall outside 5 to 19. The other two are 6 and 5
        // long, so they must fail on their characters.
        for (String bad : new String[]{"abcd", "abcdefghij0123456789", "abc-de", "_____"}) {
            // Reset, so toast() returns this search's toast rather than one left from a previous
            // input.
            ShadowToast.reset();
            search(a, R.id.et_betting_search, R.id.iv_betting_search, bad);
            // The bad input is the assertion message, so a failing case names its input.
            assertEquals(bad, a.getString(R.string.string_username_err), toast());
        }
        // 19 characters, the upper limit, passes the check and is searched, with no match.
        search(a, R.id.et_betting_search, R.id.iv_betting_search, "abcdefghij012345678");
        waitFor(() -> "abcdefghij012345678暂无数据".equals(text(page(pager, 0), R.id.footer_tv_empty)));
    }

    @Test
    public void rowOpensTheBet() {
        ProxyBettingDetailsActivity a = open(ProxyBettingDetailsActivity.class);
        RecyclerView list = tab(a.findViewById(R.id.betting_viewpager), 0);
        waitFor(() -> rows(list) == 7);
        // The row's model is read before the tap, so the detail screen's fields can be compared
        // with it.
        BettingAllListData bet = bets(list).get(0);
        tap(list, 0);
        View d = next(a, BettingAllTetailsActivity.class).getWindow().getDecorView();
        assertEquals(bet.getGame_name(), text(d, R.id.cp_name));
        // The issue number is shown wrapped as 第…期.
        assertEquals("第" + bet.getQishu() + "期", text(d, R.id.cp_date));
        assertEquals(bet.getZhudan(), text(d, R.id.cp_dingdanhao));
        assertEquals(bet.getPrice(), text(d, R.id.cp_touzhu_price));
        assertEquals(bet.getWanfa(), text(d, R.id.cp_touzhu_cp_name));
        assertEquals(bet.getXiangqing(), text(d, R.id.cp_winner));
        assertEquals(bet.getTz_time(), text(d, R.id.cp_touzhu_date));
    }

    @Test
    public void detailShowsTheDrawByGame() {
        // Game 54 shows its draw as card images, so the plain draw text is hidden.
        View d = detail("54", "0 13 51", 2, "0");
        assertEquals(View.GONE, d.findViewById(R.id.cp_win_code).getVisibility());
        assertEquals(R.mipmap.pk_a_4, card(d, R.id.mImgXypk1)); // 0: ace, suit 0
        assertEquals(R.mipmap.pk_4_3, card(d, R.id.mImgXypk2)); // 13: four, suit 1
        assertEquals(R.mipmap.pk_13_1, card(d, R.id.mImgXypk3)); // 51: king, suit 3
        d = detail("51", "0 1 0", 2, "0");
        // For game 51 the three draw numbers become three labels: "0 1 0" reads 左4单 and "1 0 1"
        // reads 右3双.
        assertEquals("左4单", text(d, R.id.tizi_1) + text(d, R.id.tizi_2) + text(d, R.id.tizi_3));
        d = detail("51", "1 0 1", 2, "0");
        assertEquals("右3双", text(d, R.id.tizi_1) + text(d, R.id.tizi_2) + text(d, R.id.tizi_3));
        // Games 17 and 37 show the first three numbers summed to the fourth; game 1 shows the draw
        // as given.
        assertEquals("3 + 5 + 8 = 16", text(detail("17", "3 5 8 16", 2, "0"), R.id.cp_win_code));
        assertEquals("1 + 4 + 9 = 14", text(detail("37", "1 4 9 14", 2, "0"), R.id.cp_win_code));
        assertEquals("3,8,1,0,6", text(detail("1", "3,8,1,0,6", 2, "0"), R.id.cp_win_code));
    }

    @Test
    public void detailShowsTheStatus() {
        // Statuses 0 and 1 both read 待开奖 in both places, with -- as the draw time.
        for (int s = 0; s <= 1; s++) {
            View d = detail("1", "", s, "0");
            assertEquals("待开奖待开奖--", text(d, R.id.cp_status) + text(d, R.id.cp_touzhu_status) + text(d, R.id.cp_win_date));
        }
        // Status 3 with win 39.2 shows the amount with two decimals, and the first of the two
        // times set in detail as the draw time.
        View d = detail("1", "", 3, "39.2");
        assertEquals("中奖39.20元已中奖2026-01-02 03:04:05", text(d, R.id.cp_status) + text(d, R.id.cp_touzhu_status) + text(d, R.id.cp_win_date));
        // Status 2 with win 0.00 counts as not won.
        d = detail("1", "", 2, "0.00");
        assertEquals("未中奖未中奖", text(d, R.id.cp_status) + text(d, R.id.cp_touzhu_status));
        d = detail("1", "", 4, "0");
        assertEquals("已撤单已撤单", text(d, R.id.cp_status) + text(d, R.id.cp_touzhu_status));
    }

    /** The bet detail screen opened with a bet of the given game, draw, status and win. */
    private static View detail(String gameid, String balls, int status, String win) {
        // Only gameid, balls, status and win vary between calls; every other field is fixed sample
        // data.
        BettingAllListData bet = new BettingAllListData("5.0", "游戏", gameid, "", 0, "2026-01-02 03:04:05", balls,
                "1.98", "10.00", "118032", status, "2026-01-02 02:00:00", "chenhao01", "大小", win, "大", "TZ1", "1");
        // The bet travels as Gson JSON under the extra key bettinginfoserializable.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BettingAllTetailsActivity.class)
                .putExtra("bettinginfoserializable", new Gson().toJson(bet));
        return open(BettingAllTetailsActivity.class, intent).getWindow().getDecorView();
    }

    private static int card(View root, int id) {
        // Returns the drawable resource id that the ImageView was set from, read through
        // Robolectric's shadow.
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static List<BettingAllListData> bets(RecyclerView rv) {
        // Reads the models behind the list through TransactionTest.data.
        return TransactionTest.data(rv);
    }
}
