// Stand-in for the maker's refresh library (co.galrilor.refresh), not served by any registry:
// what a BxRefreshLayout reports when its list is pulled.
package co.galrilor.refresh;

public interface PullListener {
    void onRefresh(BxRefreshLayout refreshLayout);

    void onLoadMore(BxRefreshLayout refreshLayout);
}
