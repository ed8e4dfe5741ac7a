// Stand-in for the maker's MVP library (co.galrilor.ui.tocleanmvp.base): a BaseActivity with a
// presenter. initPresenter() runs after initView/initData/initEvent; the presenter it builds
// hands itself to the screen's setPresenter, which stores it in mPresenter.
package co.galrilor.ui.tocleanmvp.base;

import android.os.Bundle;

public abstract class BaseMvpActivity<P extends BasePresenter> extends BaseActivity {
    protected P mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPresenter();
    }

    protected abstract void initPresenter();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) mPresenter.onDestory();
    }
}
