/*
 * Shared base of the plug-in's list adapters: a subclass gives the item layout id and convert, and
 * this class does the rest of RecyclerView.Adapter's work. onCreateViewHolder inflates the layout
 * and hooks short and long taps to the shared OnItemClick. onBindViewHolder hands the row's model
 * and position to convert. Holder adds view lookup and chainable setText helpers for convert to
 * use.
 */
package co.galrilor.android.plugin.proxycenter.adpter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import co.galrilor.adapter.recycler.base.OnItemClick;

/**
 * 列表适配器的公共基类
 * Keeps the caller's own list (callers change it and then call notifyDataSetChanged), inflates
 * one item layout per row and hands row taps to the screen's OnItemClick.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseRecyclerAdapter.Holder> {

    protected final Context mContext;
    private final List<T> mDatas;
    private final int mLayoutId;
    private OnItemClick mOnItemClick;

    public BaseRecyclerAdapter(Context context, List<T> datas, int layoutId) {
        mContext = context;
        // The list is kept by reference, so getItemCount and onBindViewHolder see the caller's
        // later changes once the caller notifies.
        mDatas = datas;
        mLayoutId = layoutId;
    }

    public List<T> getData() {
        return mDatas;
    }

    public void setOnItemClickListener(OnItemClick onItemClick) {
        mOnItemClick = onItemClick;
    }

    /** Fills one row from its model. */
    protected abstract void convert(Holder holder, T item, int position);

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated against the parent with attachToRoot false, so it gets the parent's
        // layout params and RecyclerView adds it itself.
        final Holder holder = new Holder(LayoutInflater.from(parent.getContext()).inflate(mLayoutId, parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time rather than captured here, because one holder
                // is reused for many rows. NO_POSITION, given while the row is being removed or
                // relaid, is ignored.
                int position = holder.getAdapterPosition();
                if (mOnItemClick != null && position != RecyclerView.NO_POSITION) {
                    mOnItemClick.onItemClick(v, holder, position);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = holder.getAdapterPosition();
                // A long click counts as handled only when a listener exists, the position is
                // valid and the listener returns true. Otherwise false leaves the event unhandled.
                return mOnItemClick != null && position != RecyclerView.NO_POSITION
                        && mOnItemClick.onItemLongClick(v, holder, position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        convert(holder, mDatas.get(position), position);
    }

    public static class Holder extends RecyclerView.ViewHolder {

        public Holder(View itemView) {
            super(itemView);
        }

        public <V extends View> V getView(int id) {
            return itemView.findViewById(id);
        }

        public Holder setText(int id, CharSequence text) {
            ((TextView) getView(id)).setText(text);
            return this;
        }

        /** Sets the text to the string resource formatted with args, e.g. "余额：%1$s". */
        public Holder setText(int id, int resId, Object... args) {
            return setText(id, itemView.getContext().getString(resId, args));
        }
    }
}
