// Stand-in for the maker's refresh library (co.galrilor.refresh), not served by any registry: a
// FrameLayout around a list (a direct child). Dragging down while no child can scroll further up
// calls onRefresh on release, dragging up while no child can scroll further down calls
// onLoadMore; each only while enabled. The list follows the finger and is back at rest once
// released or finished; nothing is locked between a pull and its finish call, so a screen whose
// error path never finishes can still be pulled again.
package co.galrilor.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class BxRefreshLayout extends FrameLayout {
    private final int mTouchSlop;
    private final int mTrigger;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = true;
    private RefreshListenerAdapter mListener;
    private float mDownY;

    public BxRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTrigger = (int) (48 * getResources().getDisplayMetrics().density);
    }

    public void setOnRefreshListener(RefreshListenerAdapter listener) {
        mListener = listener;
    }

    public boolean isEnableRefresh() {
        return mEnableRefresh;
    }

    public void setEnableRefresh(boolean enable) {
        mEnableRefresh = enable;
    }

    public boolean isEnableLoadMore() {
        return mEnableLoadMore;
    }

    public void setEnableLoadMore(boolean enable) {
        mEnableLoadMore = enable;
    }

    public void finishRefreshing() {
        setChildrenTranslation(0);
    }

    public void finishLoadMore() {
        setChildrenTranslation(0);
    }

    /** True when some child can still scroll in direction (negative: up, positive: down). */
    private boolean canChildScroll(int direction) {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).canScrollVertically(direction)) return true;
        }
        return false;
    }

    private boolean canPull(float dy) {
        return dy > mTouchSlop && mEnableRefresh && !canChildScroll(-1)
                || dy < -mTouchSlop && mEnableLoadMore && !canChildScroll(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) mDownY = ev.getY();
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && canPull(ev.getY() - mDownY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - mDownY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                setChildrenTranslation(canPull(dy) ? dy / 2 : 0);
                return true;
            case MotionEvent.ACTION_UP:
                setChildrenTranslation(0);
                if (canPull(dy) && Math.abs(dy) >= mTrigger && mListener != null) {
                    if (dy > 0) mListener.onRefresh(this);
                    else mListener.onLoadMore(this);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                setChildrenTranslation(0);
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void setChildrenTranslation(float y) {
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).setTranslationY(y);
    }
}
