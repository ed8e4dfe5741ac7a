// Stand-in for the maker's common library (co.galrilor.android.commonlib), not served by any
// registry: a tab strip bound to a ViewPager. One tab per page with the pager adapter's page
// title; tapping a tab selects its page; the selected tab's text takes selectedTextColor (faded
// across a swipe when fadeEnabled) and grows by zoomMax; an indicator, an underline and dividers
// are drawn. The XML attributes the layouts set (indicator, underline and divider colours and
// heights, shouldExpand, selected text colour) are read through the committed
// co.galrilor.android.commonlib.widget.R.
// Setters take dp (heights, padding) and sp (textSize), as the screens pass them.
package co.galrilor.android.commonlib.widget;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PagerSlidingTabStrip extends HorizontalScrollView {
    private final LinearLayout mTabs;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ArgbEvaluator mArgb = new ArgbEvaluator();
    private ViewPager mPager;
    private int mPosition;
    private float mOffset;

    private int indicatorColor = 0xFF666666;
    private int underlineColor = 0x1A000000;
    private int dividerColor = 0x1A000000;
    private int indicatorHeight = dp(3);
    private int underlineHeight = dp(2);
    private int tabPadding = dp(24);
    private boolean shouldExpand;
    private int textSize = 12;
    private int textColor = 0xFF666666;
    private int selectedTextColor = 0xFF666666;
    private float zoomMax;
    private boolean fadeEnabled;
    private boolean smoothScrollWhenClickTab = true;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        mTabs = new LinearLayout(context);
        addView(mTabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PagerSlidingTabStrip);
        indicatorColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsIndicatorColor, indicatorColor);
        underlineColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsUnderlineColor, underlineColor);
        dividerColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsDividerColor, dividerColor);
        indicatorHeight = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsIndicatorHeight, indicatorHeight);
        underlineHeight = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsUnderlineHeight, underlineHeight);
        tabPadding = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsTabPaddingLeftRight, tabPadding);
        shouldExpand = a.getBoolean(R.styleable.PagerSlidingTabStrip_pstsShouldExpand, shouldExpand);
        selectedTextColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsTextSelectedColor, selectedTextColor);
        a.recycle();
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setViewPager(ViewPager pager) {
        mPager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                mPosition = position;
                mOffset = offset;
                View tab = mTabs.getChildAt(position);
                if (tab != null) scrollTo(tab.getLeft() + (int) (offset * tab.getWidth()) - dp(52), 0);
                updateTabStyles();
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                if (!fadeEnabled) updateTabStyles();
            }
        });
        notifyDataSetChanged();
    }

    /** Rebuilds the tabs from the pager adapter's page titles. */
    public void notifyDataSetChanged() {
        mTabs.removeAllViews();
        PagerAdapter adapter = mPager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setMaxLines(1);
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPager.setCurrentItem(position, smoothScrollWhenClickTab);
                }
            });
            mTabs.addView(tab, shouldExpand ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        mPosition = mPager.getCurrentItem();
        mOffset = 0;
        updateTabStyles();
    }

    private void updateTabStyles() {
        int selected = mPager == null ? 0 : mPager.getCurrentItem();
        for (int i = 0; i < mTabs.getChildCount(); i++) {
            TextView tab = (TextView) mTabs.getChildAt(i);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            // weight 1 for the page shown, 0 for the others; during a swipe the two pages involved share it
            float weight = !fadeEnabled ? (i == selected ? 1f : 0f)
                    : i == mPosition ? 1f - mOffset : i == mPosition + 1 ? mOffset : 0f;
            tab.setTextColor((Integer) mArgb.evaluate(weight, textColor, selectedTextColor));
            tab.setScaleX(1f + zoomMax * weight);
            tab.setScaleY(1f + zoomMax * weight);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = mTabs.getChildAt(mPosition);
        if (tab == null) return;
        int height = getHeight();
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = mTabs.getChildAt(mPosition + 1);
        if (next != null && mOffset > 0f) {
            left += mOffset * (next.getLeft() - left);
            right += mOffset * (next.getRight() - right);
        }
        mPaint.setColor(indicatorColor);
        canvas.drawRect(left, height - indicatorHeight, right, height, mPaint);
        mPaint.setColor(underlineColor);
        canvas.drawRect(0, height - underlineHeight, mTabs.getWidth(), height, mPaint);
        mPaint.setColor(dividerColor);
        int padding = dp(12);
        for (int i = 0; i < mTabs.getChildCount() - 1; i++) {
            int x = mTabs.getChildAt(i).getRight();
            canvas.drawRect(x, padding, x + 1, height - padding, mPaint);
        }
    }

    private void restyle() {
        if (mPager != null) notifyDataSetChanged();
        invalidate();
    }

    public boolean getShouldExpand() { return shouldExpand; }

    public void setShouldExpand(boolean shouldExpand) { this.shouldExpand = shouldExpand; restyle(); }

    public int getDividerColor() { return dividerColor; }

    public void setDividerColor(int dividerColor) { this.dividerColor = dividerColor; invalidate(); }

    public int getUnderlineHeight() { return underlineHeight; }

    public void setUnderlineHeight(int dp) { underlineHeight = dp(dp); invalidate(); }

    public int getUnderlineColor() { return underlineColor; }

    public void setUnderlineColor(int underlineColor) { this.underlineColor = underlineColor; invalidate(); }

    public int getIndicatorHeight() { return indicatorHeight; }

    public void setIndicatorHeight(int dp) { indicatorHeight = dp(dp); invalidate(); }

    public int getIndicatorColor() { return indicatorColor; }

    public void setIndicatorColor(int indicatorColor) { this.indicatorColor = indicatorColor; invalidate(); }

    public int getTextSize() { return textSize; }

    public void setTextSize(int sp) { textSize = sp; updateTabStyles(); }

    public int getSelectedTextColor() { return selectedTextColor; }

    public void setSelectedTextColor(int color) { selectedTextColor = color; updateTabStyles(); }

    public int getTextColor() { return textColor; }

    public void setTextColor(int color) { textColor = color; updateTabStyles(); }

    public void setTabPaddingLeftRight(int dp) { tabPadding = dp(dp); restyle(); }

    public boolean isFadeEnabled() { return fadeEnabled; }

    public void setFadeEnabled(boolean fadeEnabled) { this.fadeEnabled = fadeEnabled; updateTabStyles(); }

    public float getZoomMax() { return zoomMax; }

    public void setZoomMax(float zoomMax) { this.zoomMax = zoomMax; updateTabStyles(); }

    public boolean isSmoothScrollWhenClickTab() { return smoothScrollWhenClickTab; }

    public void setSmoothScrollWhenClickTab(boolean smooth) { smoothScrollWhenClickTab = smooth; }
}
