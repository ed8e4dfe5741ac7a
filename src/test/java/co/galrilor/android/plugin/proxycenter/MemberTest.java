/*
 * Exercises the member management screen: paging and refresh, one row's dialog and its rebate
 * list, and walking down and up the member levels. pull finds the layout's private listener by
 * reflection and calls it, without any touch, then settle lets the request answer before anything
 * is checked. row and names lay the list on a tall canvas and read rows by adapter position. The
 * row dialogs are reached through ShadowDialog's latest dialog, so after a second dialog opens,
 * dialog() returns that one.
 */
package co.galrilor.android.plugin.proxycenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import co.galrilor.android.plugin.proxycenter.activity.MemberManageActivity;
import co.galrilor.refresh.BxRefreshLayout;
import co.galrilor.refresh.RefreshListenerAdapter;

public class MemberTest extends ServerTest {
    @Test
    public void listPagesAndRefresh() throws Exception {
        MemberManageActivity a = open(MemberManageActivity.class);
        // The first page must be in before the rows are read.
        settle();
        RecyclerView list = a.findViewById(R.id.member_listview);
        BxRefreshLayout pull = a.findViewById(R.id.member_recycler);
        assertEquals(Arrays.asList("gaoyuan9", "hexin777", "xuli2020", "wuming12", "zhoujie520", "huangwei8",
                "yangfan33", "chenhao01", "sunli666", "zhaoqiang7"), names(list));
        // Balances show with two decimals after the 余额： label.
        assertEquals("余额：90.00", text(row(list, 0), R.id.item_balance));
        // A load-more adds two rows to the ten, twelve in all.
        pull(pull, true);
        assertEquals(12, names(list).size());
        assertEquals("wangdl88", names(list).get(11));
        pull(pull, true); // page 2 is empty: the list stays
        assertEquals(12, names(list).size());
        // A refresh brings back only the first page, replacing the extra rows, and the load-more
        // footer stays hidden.
        pull(pull, false);
        assertEquals(10, names(list).size());
        assertEquals(View.GONE, a.findViewById(R.id.member_loadmore).getVisibility());
    }

    /**
     * The first member has no members and sits at the top level, so its dialog hides both next and
     * up. Its report entry opens a second dialog listing seven rebates, which the ok button
     * closes.
     */
    @Test
    public void rowShowsTheMembersRebates() {
        MemberManageActivity a = open(MemberManageActivity.class);
        settle();
        row(a.findViewById(R.id.member_listview), 0).performClick();
        View d = dialog().findViewById(android.R.id.content);
        assertEquals("gaoyuan9", text(d, R.id.tv_username));
        assertEquals(a.getString(R.string.string_rebate_view_member), text(d, R.id.tv_lock_report));
        assertEquals(View.GONE, d.findViewById(R.id.tv_next).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.tv_up).getVisibility());
        d.findViewById(R.id.tv_lock_report).performClick();
        Dialog rebates = dialog();
        RecyclerView rows = rebates.findViewById(R.id.member_dialog_recycler);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            shown.add(text(row(rows, i), R.id.item_title) + "=" + text(row(rows, i), R.id.item_value));
        }
        // code 531904: ssc 6.0, k3 6.0, 11x5 5.5, 3d 5.0, pk10 6.0, pcdd 4.0, lhc 3.0
        int[] labels = {R.string.string_rebate_11x5, R.string.string_rebate_pk10, R.string.string_rebate_pl3,
                R.string.string_rebate_lhc, R.string.string_rebate_xy28, R.string.string_rebate_ssc, R.string.string_rebate_k3};
        String[] values = {"5.5", "6.0", "5.0", "3.0", "4.0", "6.0", "6.0"};
        List<String> expected = new ArrayList<>();
        for (int i = 0; i < 7; i++) expected.add(a.getString(labels[i]) + "=" + values[i]);
        assertEquals(expected, shown);
        rebates.findViewById(R.id.dialog_member_ok).performClick();
        assertFalse(rebates.isShowing());
    }

    /** Down 1000 -> 1001 -> 1013 and back up: "next" only with members, "up" only below the top. */
    @Test
    public void drillDownAndUpTheLevels() throws Exception {
        MemberManageActivity a = open(MemberManageActivity.class);
        settle();
        RecyclerView list = a.findViewById(R.id.member_listview);
        // Load more first, so the twelfth row, index 11, exists to tap.
        pull(a.findViewById(R.id.member_recycler), true);
        assertEquals(Arrays.asList(View.VISIBLE, View.GONE), tapRow(list, 11)); // wangdl88, 4 members
        click(R.id.tv_next);
        assertEquals(Arrays.asList("maqing01", "zhengyu6", "luotao88", "liudl555"), names(list));
        assertEquals(Arrays.asList(View.VISIBLE, View.VISIBLE), tapRow(list, 3));
        click(R.id.tv_next);
        assertEquals(Arrays.asList("fengyi99", "tangsong1"), names(list));
        // Two levels down, a member without members shows only up.
        assertEquals(Arrays.asList(View.GONE, View.VISIBLE), tapRow(list, 1));
        click(R.id.tv_up);
        assertEquals(Arrays.asList("maqing01", "zhengyu6", "luotao88", "liudl555"), names(list));
        tapRow(list, 0);
        // Going up from the middle level returns to the top page of ten, where up is hidden too.
        click(R.id.tv_up);
        assertEquals(10, names(list).size());
        assertEquals(Arrays.asList(View.GONE, View.GONE), tapRow(list, 0));
    }

    /** Taps a row; the visibility of the dialog's "next" and "up". */
    static List<Integer> tapRow(RecyclerView list, int i) {
        // Returns the visibility of next, then up.
        row(list, i).performClick();
        Dialog d = dialog();
        return Arrays.asList(d.findViewById(R.id.tv_next).getVisibility(), d.findViewById(R.id.tv_up).getVisibility());
    }

    /** Clicks a view of the latest dialog and lets the request it sends answer. */
    static void click(int id) {
        // settle lets the level request answer before the list is read.
        dialog().findViewById(id).performClick();
        settle();
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        // Counts adapter items rather than children, so rows are read through row(), which lays
        // the list out.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) names.add(text(row(list, i), R.id.item_name));
        return names;
    }

    /** Row i of a list, laid out tall enough to hold it. */
    static View row(RecyclerView list, int i) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        // A holder exists only for a laid-out row, so row i must fit in the 20000-pixel canvas.
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    /** A pull to the end (load more) or to the top (refresh), as the layout calls its listener. */
    static void pull(BxRefreshLayout layout, boolean more) throws Exception {
        // Depends on the private field name mListener inside BxRefreshLayout; renaming it there
        // breaks this helper.
        Field f = BxRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        RefreshListenerAdapter listener = (RefreshListenerAdapter) f.get(layout);
        if (more) listener.onLoadMore(layout);
        else listener.onRefresh(layout);
        settle();
    }
}
