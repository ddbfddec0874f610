/*
 * Callback for scroll changes of an ObservableScrollView, with new and old offsets.
 */
package cn.dalrivik.nuclear.fissionyield;

public interface ScrollViewListener {

  void onScrollChanged(ObservableScrollView scrollView, int l, int t, int oldL, int oldT);
}
