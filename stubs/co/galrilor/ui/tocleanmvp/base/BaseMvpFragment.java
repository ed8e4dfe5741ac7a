// Stand-in for the maker's MVP library (co.galrilor.ui.tocleanmvp.base): a BaseFragment with a
// presenter. initPresenter() runs before initView(), so sticky events delivered while initView
// registers already find the presenter that the page's setPresenter stored.
package co.galrilor.ui.tocleanmvp.base;

import android.os.Bundle;
import android.view.View;

public abstract class BaseMvpFragment<P extends BasePresenter> extends BaseFragment {
    protected P presenter;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        initPresenter();
        super.onViewCreated(view, savedInstanceState);
    }

    protected abstract void initPresenter();

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) presenter.onDestory();
    }
}
