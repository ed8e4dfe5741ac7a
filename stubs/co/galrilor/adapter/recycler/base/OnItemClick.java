// Stand-in for the maker's recycler-adapter library (co.galrilor.adapter.recycler.base), not served
// by any registry: the row click callback that the adapters hand their taps to.
package co.galrilor.adapter.recycler.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public interface OnItemClick {
    void onItemClick(View view, RecyclerView.ViewHolder holder, int position);

    boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position);
}
