// Stand-in for the maker's MVP library (co.galrilor.ui.tocleanmvp.base): the view side of a
// screen's contract; the presenter hands itself over through setPresenter.
package co.galrilor.ui.tocleanmvp.base;

public interface BaseView<T> {
    void setPresenter(T presenter);

    boolean isActive();
}
