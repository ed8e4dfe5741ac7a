// Stand-in for the maker's MVP library (co.galrilor.ui.tocleanmvp.base): the pages' base
// fragment. The root comes from getLayoutResouceId(); once the view exists initView() and
// initEvents() run, and lazyLoad() runs once, when the page is first both visible and built.
// setListener(id) routes clicks on that view to performClick(view).
package co.galrilor.ui.tocleanmvp.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    protected Activity mActivity;
    private boolean mPrepared;
    private boolean mLoaded;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutResouceId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initEvents();
        mPrepared = true;
        tryLazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        tryLazyLoad();
    }

    private void tryLazyLoad() {
        if (mPrepared && !mLoaded && getUserVisibleHint()) {
            mLoaded = true;
            lazyLoad();
        }
    }

    protected abstract int getLayoutResouceId();

    protected abstract void initView();

    protected void initEvents() {
    }

    protected void lazyLoad() {
    }

    protected void setListener(int id) {
        getView().findViewById(id).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        performClick(view);
    }

    protected void performClick(View view) {
    }
}
