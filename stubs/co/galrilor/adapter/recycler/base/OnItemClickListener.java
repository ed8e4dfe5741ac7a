// Stand-in for the maker's recycler-adapter library (co.galrilor.adapter.recycler.base): an
// OnItemClick whose long click does nothing, so callers override only onItemClick.
package co.galrilor.adapter.recycler.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class OnItemClickListener implements OnItemClick {
    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }
}
