// Stand-in for ScrollablePanel (com.kelin.scrollablepanel.library), not served by any registry: a
// table of the adapter's getRowCount() x getColumnCount() cells. Row 0 and column 0 stay in view
// while the rest scrolls: the header row and every content row are horizontal lists scrolled
// together, the content rows a vertical list. Its layouts and ids are those of the committed
// com.example.scrollablepanel.R.
package com.kelin.scrollablepanel.library;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.example.scrollablepanel.R;

import java.util.HashSet;
import java.util.Set;

public class ScrollablePanel extends FrameLayout {
    private final FrameLayout mFirstItem;
    private final RecyclerView mHeader;
    private final RecyclerView mContent;
    private final Set<RecyclerView> mLines = new HashSet<>();
    private PanelAdapter mAdapter;
    private boolean mSyncing;

    private final RecyclerView.OnScrollListener mSync = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView view, int dx, int dy) {
            if (mSyncing || dx == 0) return;
            mSyncing = true;
            for (RecyclerView line : mLines) {
                if (line != view) line.scrollBy(dx, 0);
            }
            mSyncing = false;
        }
    };

    public ScrollablePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_scrollable_panel, this, true);
        mFirstItem = findViewById(R.id.first_item);
        mHeader = findViewById(R.id.recycler_header_list);
        mContent = findViewById(R.id.recycler_content_list);
        initLine(mHeader);
        mContent.setLayoutManager(new LinearLayoutManager(context));
    }

    private void initLine(RecyclerView line) {
        line.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        line.addOnScrollListener(mSync);
        mLines.add(line);
    }

    public void setPanelAdapter(PanelAdapter adapter) {
        mAdapter = adapter;
        mLines.clear();
        mLines.add(mHeader);
        mFirstItem.removeAllViews();
        RecyclerView.ViewHolder first = adapter.onCreateViewHolder(mFirstItem, adapter.getItemViewType(0, 0));
        adapter.onBindViewHolder(first, 0, 0);
        mFirstItem.addView(first.itemView);
        mHeader.setAdapter(new LineAdapter(0));
        mContent.setAdapter(new ContentAdapter());
    }

    /** The cells of one row from column 1 on. */
    private class LineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        int row;

        LineAdapter(int row) {
            this.row = row;
        }

        @Override
        public int getItemCount() {
            return mAdapter.getColumnCount() - 1;
        }

        @Override
        public int getItemViewType(int position) {
            return mAdapter.getItemViewType(row, position + 1);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return mAdapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            mAdapter.onBindViewHolder(holder, row, position + 1);
        }
    }

    private class RowHolder extends RecyclerView.ViewHolder {
        final FrameLayout firstColumn;
        final RecyclerView line;
        final LineAdapter lineAdapter = new LineAdapter(0);
        RecyclerView.ViewHolder firstCell;
        int firstType;

        RowHolder(View view) {
            super(view);
            firstColumn = view.findViewById(R.id.first_column_item);
            line = view.findViewById(R.id.recycler_line_list);
            initLine(line);
            line.setAdapter(lineAdapter);
        }
    }

    /** Rows 1 and on: the row's first cell, then its line of cells. */
    private class ContentAdapter extends RecyclerView.Adapter<RowHolder> {
        @Override
        public int getItemCount() {
            return mAdapter.getRowCount() - 1;
        }

        @Override
        public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RowHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.listitem_content_row, parent, false));
        }

        @Override
        public void onBindViewHolder(RowHolder holder, int position) {
            int row = position + 1;
            int type = mAdapter.getItemViewType(row, 0);
            if (holder.firstCell == null || holder.firstType != type) {
                holder.firstColumn.removeAllViews();
                holder.firstCell = mAdapter.onCreateViewHolder(holder.firstColumn, type);
                holder.firstType = type;
                holder.firstColumn.addView(holder.firstCell.itemView);
            }
            mAdapter.onBindViewHolder(holder.firstCell, row, 0);
            holder.lineAdapter.row = row;
            holder.lineAdapter.notifyDataSetChanged();
            // line the row up with the header's current horizontal scroll
            LinearLayoutManager header = (LinearLayoutManager) mHeader.getLayoutManager();
            int first = header.findFirstVisibleItemPosition();
            View cell = header.findViewByPosition(first);
            if (cell != null) {
                ((LinearLayoutManager) holder.line.getLayoutManager()).scrollToPositionWithOffset(first, cell.getLeft());
            }
        }
    }
}
