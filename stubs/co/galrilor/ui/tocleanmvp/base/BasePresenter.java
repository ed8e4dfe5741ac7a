// Stand-in for the maker's MVP library (co.galrilor.ui.tocleanmvp.base), not served by any
// registry: the presenter side of a screen's contract.
package co.galrilor.ui.tocleanmvp.base;

public interface BasePresenter {
    void start();

    void onDestory();
}
