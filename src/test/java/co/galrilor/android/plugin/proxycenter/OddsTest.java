/*
 * Drives the odds screen against the seeded server and checks what it shows. The test reads the
 * screen's scrollable panel back as a grid of strings: a header row, then one row per play type.
 * It switches lottery categories through the title bar's right text and the picker dialog it
 * opens. A second test points the app at a dead port and checks that the failure is reported and
 * the loading dialog is closed.
 */
package co.galrilor.android.plugin.proxycenter;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import co.galrilor.android.plugin.proxycenter.activity.RebateActivity;

/** 赔率表: the odds per rebate of each lottery category. */
public class OddsTest extends ServerTest {

    @Test
    public void oddsTablePerCategory() {
        RebateActivity a = open(RebateActivity.class);
        // Five rows means the header plus four play-type rows; the table stays empty until the
        // server has answered, so reading it earlier would fail.
        waitFor(() -> table(a).size() == 5);
        List<List<String>> ssc = table(a);
        // Keys fd_0..fd_5 come in ascending order; the columns run from n = 5 down to 0, headed n/10.
        assertEquals(asList("玩法\\赔率", "返点_0.5", "返点_0.4", "返点_0.3", "返点_0.2", "返点_0.1", "返点_0.0"), ssc.get(0));
        // Odds rise by 0.01 for each 0.1 of rebate given up, from 9.751 at 0.5 to 9.8 at 0.0.
        assertEquals(asList("定位胆", "赔率9.751", "赔率9.761", "赔率9.771", "赔率9.78", "赔率9.79", "赔率9.8"), ssc.get(1));
        // Index 6 is the last column, the 0.0 rebate one, of the second play-type row.
        assertEquals("赔率980.0", ssc.get(2).get(6));
        assertEquals("时时彩", rightText(a).getText().toString());
        assertTrue(a.isActive());

        // Position 2 of the category list; the title text then shows the picked category.
        pick(a, 2);
        waitFor(() -> table(a).size() == 4);
        assertEquals(asList("和值大小", "三同号通选", "二不同号"), firstColumn(table(a)));
        assertEquals("快三", rightText(a).getText().toString());
        pick(a, 1);
        // The previous category also had four rows, so the six-cell header is checked as well;
        // otherwise the stale table could satisfy the wait.
        waitFor(() -> table(a).size() == 4 && table(a).get(0).size() == 6);
        assertEquals(asList("冠军", "冠亚和", "大小单双"), firstColumn(table(a)));
        pick(a, 3);
        // A category with no odds leaves the header list without children, and table then answers
        // an empty list.
        waitFor(() -> table(a).isEmpty());
        assertEquals("11选5", rightText(a).getText().toString());
        assertFalse(a.isFinishing());
    }

    /** The server out of reach: the failure is shown and the loading dialog goes. */
    @Test
    public void unreachableServerShowsTheFailure() {
        // Must come before open, so the very first request already goes to the dead port.
        unreachable();
        open(RebateActivity.class);
        waitFor(() -> toast() != null);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The title bar's right text (its second child). */
    private static TextView rightText(RebateActivity a) {
        // Relies on the title bar's child order, where index 1 is the right-hand text.
        return (TextView) ((ViewGroup) a.findViewById(R.id.rebate_titlebar)).getChildAt(1);
    }

    /** Taps the title's right text and the category at position in its dialog. */
    private static void pick(RebateActivity a, int position) {
        rightText(a).performClick();
        // The click has just opened the category dialog, so the latest dialog is that one.
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_betting_recycler);
        // Without a layout pass the RecyclerView has no children, and getChildAt would return
        // null.
        lay(list);
        list.getChildAt(position).performClick();
    }

    private static List<String> firstColumn(List<List<String>> table) {
        List<String> out = new ArrayList<>();
        // Skips the header row, so the table must hold at least that row.
        for (List<String> row : table.subList(1, table.size())) out.add(row.get(0));
        return out;
    }

    private static void lay(View v) {
        // A fixed 2000 by 4000 pixel layout makes the lists bind enough rows; only rows that are
        // laid out are counted as children.
        v.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 2000, 4000);
    }

    /** The cells the panel shows, row by row: the header row first (empty when there is no table). */
    private static List<List<String>> table(RebateActivity a) {
        View panel = a.findViewById(R.id.scrollable_panel);
        lay(panel);
        List<List<String>> rows = new ArrayList<>();
        RecyclerView header = panel.findViewById(R.id.recycler_header_list);
        // An empty header list is taken to mean no table at all.
        if (header.getChildCount() == 0) return rows;
        // The corner cell comes from its own view, apart from the header list.
        rows.add(cells(text(panel.findViewById(R.id.first_item), R.id.item_cell), header));
        RecyclerView content = panel.findViewById(R.id.recycler_content_list);
        for (int i = 0; i < content.getChildCount(); i++) {
            View row = content.getChildAt(i);
            // Each content row pairs its label cell with its own horizontal list of values.
            rows.add(cells(text(row.findViewById(R.id.first_column_item), R.id.item_cell),
                    row.findViewById(R.id.recycler_line_list)));
        }
        return rows;
    }

    private static List<String> cells(String first, RecyclerView line) {
        List<String> out = new ArrayList<>();
        out.add(first);
        for (int i = 0; i < line.getChildCount(); i++) out.add(text(line.getChildAt(i), R.id.item_cell));
        return out;
    }
}
