/*
 * Drives the transaction-detail screen and the three-tab transaction-record screen against the
 * server set up by ServerTest, checking row counts after each change of trade type, period,
 * username search, refresh and load-more. Loads answer asynchronously, so each step polls with
 * waitFor until the count matches instead of asserting at once. The helpers at the end reach into
 * the views: the pager helpers read fragments through the FragmentPagerAdapter, tap lays a list
 * out before clicking a row, period drives the title bar's date dialog, and pull sends a touch
 * pair to the refresh layout. Sticky EventBus events are cleared after each test so a period or
 * name picked in one test does not reach the next.
 */
package co.galrilor.android.plugin.proxycenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.List;

import co.galrilor.android.plugin.proxycenter.activity.AransactionActivity;
import co.galrilor.android.plugin.proxycenter.activity.AransactionNewActivity;
import co.galrilor.android.plugin.proxycenter.activity.pulgin.ProxyCenterActivity;
import co.galrilor.android.plugin.proxycenter.adpter.BaseRecyclerAdapter;
import co.galrilor.android.plugin.proxycenter.fragment.ALLTypeFragment;
import co.galrilor.android.plugin.proxycenter.fragment.WithdrawalsRecordFragment;
import co.galrilor.android.plugin.proxycenter.model.AransactionBaen;

public class TransactionTest extends ServerTest {
    /** The record tabs' sticky period and name outlive the screen; keep them out of the next test. */
    @After
    public void dropStickyEvents() {
        EventBus.getDefault().removeAllStickyEvents();
    }

    /** A period holding more than a page of trades: this month from the 4th on, else last month. */
    static final int LONG_PERIOD = LocalDate.now().getDayOfMonth() > 3 ? 3 : 4;

    /**
     * Each filter narrows the same list in turn: 5 rows today, 3 recharges, 1 yesterday, 0 for
     * limei2019; the refresh and the page loads then widen it again.
     */
    @Test
    public void transactionsByTypePeriodNameAndPage() {
        // Opened through the hub so the click on the entry, not a direct start, is what reaches
        // this screen.
        AransactionNewActivity a = fromHub(R.id.tv_transaction_details, AransactionNewActivity.class);
        RecyclerView list = a.findViewById(R.id.betting_listview);
        waitFor(() -> rows(list) == 5); // today's trades of the team
        waitFor(() -> a.getMWindowDatas().size() == 8); // 全部 and the server's seven, asked for beside the first page

        // Tapping the action bar opens the trade-type popup; its list has one row per entry of
        // getMWindowDatas, hence 8.
        a.findViewById(R.id.actionbar).performClick();
        RecyclerView types = a.getMPopup().getContentView().findViewById(R.id.rc_list);
        assertEquals(8, rows(types));
        // Row 0 is 全部, so row 1 is the first type from the server, which the title then shows.
        tap(types, 1);
        assertFalse(a.getMPopup().isShowing());
        assertEquals("充值", text(a.findViewById(R.id.transaction_title), R.id.action_title));
        waitFor(() -> rows(list) == 3);
        for (AransactionBaen t : TransactionTest.<AransactionBaen>data(list)) assertEquals("充值", t.getTrad_type());

        // Row 1 of the date dialog is the one labelled 昨日; the type filter stays on, so only
        // yesterday's recharges remain.
        period(a.findViewById(R.id.transaction_title), 1);
        assertEquals("昨日", rightText(a.findViewById(R.id.transaction_title)));
        waitFor(() -> rows(list) == 1);
        assertEquals("maqing01", TransactionTest.<AransactionBaen>data(list).get(0).getUsername());

        // The name is combined with the type and period already picked, so a name with no recharge
        // yesterday gives the empty footer.
        search(a, R.id.transaction_search, R.id.iv_transaction_search, "limei2019");
        waitFor(() -> a.findViewById(R.id.footer_ll_empty).isShown());
        assertEquals(0, rows(list));

        a.findViewById(R.id.actionbar).performClick();
        // Back to 全部 with yesterday and the name still set, leaving that user's one withdrawal.
        tap(types, 0);
        waitFor(() -> rows(list) == 1); // limei2019's withdrawal yesterday
        period(a.findViewById(R.id.transaction_title), LONG_PERIOD); // still limei2019's only
        settle();
        // A positive dy is a downward drag, which refreshes; the refresh clears the name box, as
        // asserted below, and a full first page of 10 rows comes back.
        pull(a.findViewById(R.id.betting_all_recycler), 300); // refresh drops the name
        waitFor(() -> rows(list) == 10);
        assertEquals("", ((EditText) a.findViewById(R.id.transaction_search)).getText().toString());
        unreachable(); // a failed load-more is asked for again by the next one
        // Cleared so the toast awaited below is the one the failed load-more raised, not an
        // earlier one.
        ShadowToast.reset();
        // A negative dy is an upward drag at the list's end, which asks for the next page.
        pull(a.findViewById(R.id.betting_all_recycler), -300);
        waitFor(() -> toast() != null);
        real();
        pull(a.findViewById(R.id.betting_all_recycler), -300);
        waitFor(() -> rows(list) > 10);
    }

    /**
     * Each rejected name must raise string_username_err without loading; the loop passes the name
     * as the assertion message so a failure shows which one got through.
     */
    @Test
    public void nameSearchKeepsTheFiveToTwentyRule() {
        AransactionNewActivity a = open(AransactionNewActivity.class);
        RecyclerView list = a.findViewById(R.id.betting_listview);
        waitFor(() -> rows(list) == 5);
        for (String bad : new String[]{"abcd", "abcdefghij0123456789x", "abc-de", "_____"}) {
            ShadowToast.reset();
            search(a, R.id.transaction_search, R.id.iv_transaction_search, bad);
            assertEquals(bad, a.getString(R.string.string_username_err), toast());
        }
        // Exactly twenty letters and digits is accepted: the search runs and ends on the empty
        // footer instead of a toast.
        search(a, R.id.transaction_search, R.id.iv_transaction_search, "abcdefghij0123456789");
        waitFor(() -> a.findViewById(R.id.footer_ll_empty).isShown()); // twenty is taken
    }

    @Test
    public void tradeTypesUnreachableShowsTheFailure() {
        // Made unreachable before the screen opens, so the first load fails and the error footer
        // shows instead of rows.
        unreachable();
        AransactionNewActivity a = open(AransactionNewActivity.class);
        waitFor(() -> ShadowToast.showedToast("获取数据失败"));
        assertTrue(a.findViewById(R.id.footer_ll_error).isShown());
    }

    @Test
    public void recordTabsFollowPeriodAndName() {
        // Tab 0 lists all trades, tab 1 withdrawals and tab 2 recharges, as the counts in the
        // waits below show.
        AransactionActivity a = fromHub(R.id.tv_transaction_record, AransactionActivity.class);
        ViewPager pager = a.findViewById(R.id.aransaction_viewpager);
        waitFor(() -> rows(tab(pager, 0)) == 5);
        pager.setCurrentItem(1);
        waitFor(() -> rows(tab(pager, 1)) == 1); // the one withdrawal today
        pager.setCurrentItem(2);
        waitFor(() -> rows(tab(pager, 2)) == 3); // three recharges today

        // One period pick reloads all three tabs, not just the one shown, so all three counts are
        // awaited together.
        period(a.findViewById(R.id.aransaction_title), 1);
        assertEquals("昨日", rightText(a.findViewById(R.id.aransaction_title)));
        waitFor(() -> rows(tab(pager, 0)) == 3 && rows(tab(pager, 1)) == 1 && rows(tab(pager, 2)) == 1);

        search(a, R.id.aransaction_search, R.id.iv_aransaction_search, "limei2019");
        waitFor(() -> rows(tab(pager, 0)) == 1 && rows(tab(pager, 1)) == 1
                && page(pager, 2).findViewById(R.id.footer_ll_empty).isShown());

        // Refreshing tab 0 clears the shared name box; the period stays on yesterday, so the count
        // goes back to 3.
        pull(page(pager, 0).findViewById(R.id.betting_all_recycler), 300);
        waitFor(() -> rows(tab(pager, 0)) == 3);
        assertEquals("", ((EditText) a.findViewById(R.id.aransaction_search)).getText().toString());
    }

    /** Each record tab shows its failure; a failed load-more is asked for again by the next one. */
    @Test
    public void recordTabsShowFailuresAndRetryThePage() throws Exception {
        AransactionActivity a = open(AransactionActivity.class);
        ViewPager pager = a.findViewById(R.id.aransaction_viewpager);
        waitFor(() -> rows(tab(pager, 0)) == 5);
        assertTrue(((ALLTypeFragment) item(pager, 0)).isActive());
        assertTrue(((WithdrawalsRecordFragment) item(pager, 1)).isActive());
        period(a.findViewById(R.id.aransaction_title), LONG_PERIOD);
        waitFor(() -> rows(tab(pager, 0)) == 10);
        settle(); // the other tabs' loads of the period, before the server goes
        unreachable();
        // The server is dropped only after settle, so the failure lands on this load-more and not
        // on another tab's period load.
        pull(page(pager, 0).findViewById(R.id.betting_all_recycler), -300);
        waitFor(() -> toast() != null);
        real();
        pull(page(pager, 0).findViewById(R.id.betting_all_recycler), -300);
        waitFor(() -> rows(tab(pager, 0)) > 10);

        pager.setCurrentItem(2);
        waitFor(() -> rows(tab(pager, 2)) > 0);
        unreachable();
        ShadowToast.reset();
        pull(page(pager, 2).findViewById(R.id.betting_all_recycler), -300);
        waitFor(() -> toast() != null);
        // The faked action answers with EMPTY; the form it captures must carry pageid=1, showing
        // the failed page is asked for again rather than skipped.
        fake("getNextPayPriceList", EMPTY);
        pull(page(pager, 2).findViewById(R.id.betting_all_recycler), -300);
        waitFor(() -> fakeForm != null);
        assertTrue(fakeForm, fakeForm.contains("pageid=1"));

        unreachable();
        for (int i = 0; i < 3; i++) {
            pager.setCurrentItem(i);
            pull(page(pager, i).findViewById(R.id.betting_all_recycler), 300);
            // Copied because the lambda below needs an effectively final value, and i changes each
            // pass.
            int t = i;
            waitFor(() -> page(pager, t).findViewById(R.id.footer_ll_error).isShown());
        }
    }

    /** A period picked just before the recharge tab is first shown: both its loads answer, its rows show once. */
    @Test
    public void periodBeforeTheTabExistsShowsItsRowsOnce() {
        AransactionActivity a = open(AransactionActivity.class);
        ViewPager pager = a.findViewById(R.id.aransaction_viewpager);
        waitFor(() -> rows(tab(pager, 0)) == 5);
        period(a.findViewById(R.id.aransaction_title), 1);
        // Jumping without a smooth scroll builds the recharge tab only after the period was
        // picked, so its first load and the period's load both reach it; 1 row, not 2, shows they
        // were not added together.
        pager.setCurrentItem(2, false);
        settle();
        assertEquals(1, rows(tab(pager, 2))); // yesterday's one recharge
    }

    /**
     * Relies on the screen's adapter handing back the fragment it shows; a newly made fragment
     * would have no view, and page would return null.
     */
    static Fragment item(ViewPager pager, int i) {
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(i);
    }

    /**
     * next gives the screen the click started, of the given type.
     */
    static <T extends Activity> T fromHub(int entry, Class<T> type) {
        ProxyCenterActivity hub = open(ProxyCenterActivity.class);
        hub.findViewById(entry).performClick();
        return next(hub, type);
    }

    /** The view of the pager's page i, and its list. */
    static View page(ViewPager pager, int i) {
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView();
    }

    static RecyclerView tab(ViewPager pager, int i) {
        return page(pager, i).findViewById(R.id.betting_listview);
    }

    /**
     * -1 before an adapter is set, so waits for 0 rows do not pass on a list that was never
     * filled.
     */
    static int rows(RecyclerView rv) {
        return rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount();
    }

    @SuppressWarnings("unchecked")
    static <T> List<T> data(RecyclerView rv) {
        return ((BaseRecyclerAdapter<T>) rv.getAdapter()).getData();
    }

    /** Lays the list out and taps row i. */
    static void tap(RecyclerView rv, int i) {
        // Without a measure and layout no row is bound, and findViewHolderForAdapterPosition
        // returns null for every position.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        rv.findViewHolderForAdapterPosition(i).itemView.performClick();
    }

    /** The title's right text (the TitleBar's second child). */
    static String rightText(View titleBar) {
        // TitleBar adds its left text first and its right text second, so child 1 is the right
        // text.
        return ((android.widget.TextView) ((ViewGroup) titleBar).getChildAt(1)).getText().toString();
    }

    /** Taps the title's right text and picks row pos of the date dialog, which closes. */
    static void period(View titleBar, int pos) {
        ((ViewGroup) titleBar).getChildAt(1).performClick();
        // The latest dialog is the date dialog the click just opened.
        Dialog dates = ShadowDialog.getLatestDialog();
        tap(dates.findViewById(R.id.dialog_betting_recycler), pos);
        // Picking a row must also close the dialog.
        assertFalse(dates.isShowing());
    }

    /**
     * The search button reads the box, so the text goes in before the click.
     */
    static void search(Activity a, int box, int button, String name) {
        ((EditText) a.findViewById(box)).setText(name);
        a.findViewById(button).performClick();
    }

    /** A finger drag on a BxRefreshLayout: down (dy > 0) refreshes, up loads more once the list is at its end. */
    static void pull(View layout, int dy) {
        // The refresh layout's first child is the list it wraps.
        RecyclerView rv = (RecyclerView) ((ViewGroup) layout).getChildAt(0);
        // Top for a refresh, last row for a load-more: with 10 rows this scrolls to position 9.
        rv.scrollToPosition(dy > 0 ? 0 : rv.getAdapter().getItemCount() - 1);
        // Runs the queued scroll and layout before the touch, so the layout sees the list already
        // at its end.
        shadowOf(Looper.getMainLooper()).idle();
        layout.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // The finger goes from y 0 to y dy; its sign sets the direction, e.g. 300 down and -300
        // up.
        layout.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, dy, 0));
    }
}
