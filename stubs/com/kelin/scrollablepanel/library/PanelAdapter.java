// Stand-in for ScrollablePanel's adapter (com.kelin.scrollablepanel.library), not served by any
// registry: the table's cells, created and bound per row and column.
package com.kelin.scrollablepanel.library;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public abstract class PanelAdapter {
    public abstract int getRowCount();

    public abstract int getColumnCount();

    public int getItemViewType(int row, int column) {
        return 0;
    }

    public abstract RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindViewHolder(RecyclerView.ViewHolder holder, int row, int column);
}
