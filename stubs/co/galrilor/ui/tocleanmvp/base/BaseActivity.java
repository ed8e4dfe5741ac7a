// Stand-in for the maker's MVP library (co.galrilor.ui.tocleanmvp.base): the screens' base
// activity. onCreate sets mContext and the content view from bindLayout(), then calls
// initView(root), initData() and initEvent() in that order.
package co.galrilor.ui.tocleanmvp.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseActivity extends FragmentActivity {
    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(bindLayout());
        initView(((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
        initData();
        initEvent();
    }

    protected abstract int bindLayout();

    protected abstract void initView(View view);

    protected void initData() {
    }

    protected void initEvent() {
    }
}
