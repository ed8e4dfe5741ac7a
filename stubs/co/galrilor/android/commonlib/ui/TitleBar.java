// Stand-in for the maker's common library (co.galrilor.android.commonlib), not served by any
// registry: the screens' title bar, built in code. A left image (the screens' back button, with
// an optional text), a centred title that addTitleCenterView can replace with a layout of its
// own, and a right text with drawables. XML attributes leftImg, leftText, titleText, rightText,
// titleTextColor and rightTextColor are read through the committed
// co.galrilor.android.commonlib.title.R; texts are white unless set.
package co.galrilor.android.commonlib.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.galrilor.android.commonlib.title.R;

public class TitleBar extends RelativeLayout {
    private final TextView mLeft;
    private final TextView mTitle;
    private final TextView mRight;
    private final FrameLayout mCenter;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getBackground() == null) setBackgroundColor(0xFFFD7C34);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        mLeft = text(15, pad, ALIGN_PARENT_LEFT);
        mRight = text(15, pad, ALIGN_PARENT_RIGHT);
        mCenter = new FrameLayout(context);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.addRule(CENTER_IN_PARENT);
        addView(mCenter, lp);
        mTitle = new TextView(context);
        mTitle.setTextSize(18);
        mTitle.setSingleLine();
        mCenter.addView(mTitle, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mLeft.setCompoundDrawablePadding(pad / 2);
        mRight.setCompoundDrawablePadding(pad / 2);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
        mLeft.setCompoundDrawablesWithIntrinsicBounds(a.getResourceId(R.styleable.TitleBar_leftImg, 0), 0, 0, 0);
        mLeft.setText(a.getString(R.styleable.TitleBar_leftText));
        mTitle.setText(a.getString(R.styleable.TitleBar_titleText));
        mTitle.setTextColor(a.getColor(R.styleable.TitleBar_titleTextColor, Color.WHITE));
        mRight.setText(a.getString(R.styleable.TitleBar_rightText));
        mRight.setTextColor(a.getColor(R.styleable.TitleBar_rightTextColor, Color.WHITE));
        a.recycle();
    }

    private TextView text(int sp, int pad, int rule) {
        TextView view = new TextView(getContext());
        view.setTextColor(Color.WHITE);
        view.setTextSize(sp);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setPadding(pad, 0, pad, 0);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.addRule(rule);
        addView(view, lp);
        return view;
    }

    public void setTitleText(String text) {
        mTitle.setText(text);
    }

    /** Puts the drawables leftRes and rightRes (0 for none) at the sides of the right text. */
    public void setRightText(String text, int leftRes, int rightRes) {
        mRight.setText(text);
        mRight.setCompoundDrawablesWithIntrinsicBounds(leftRes, 0, rightRes, 0);
    }

    public void setOnLeftImageClick(View.OnClickListener listener) {
        mLeft.setOnClickListener(listener);
    }

    public void setOnRightTextClick(View.OnClickListener listener) {
        mRight.setOnClickListener(listener);
    }

    /** Replaces the title with the given layout, inflated into the bar so the screen finds its views. */
    public void addTitleCenterView(int layoutRes) {
        mTitle.setVisibility(GONE);
        LayoutInflater.from(getContext()).inflate(layoutRes, mCenter, true);
    }
}
