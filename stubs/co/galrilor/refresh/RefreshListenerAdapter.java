// Stand-in for the maker's refresh library (co.galrilor.refresh): a PullListener with empty
// bodies, so callers override only what they handle.
package co.galrilor.refresh;

public abstract class RefreshListenerAdapter implements PullListener {
    @Override
    public void onRefresh(BxRefreshLayout refreshLayout) {
    }

    @Override
    public void onLoadMore(BxRefreshLayout refreshLayout) {
    }
}
