/*
 * Hands each horizontal scroll change, after the superclass has handled it, to the one listener
 * set through setOnScrollViewListener. FYActivityTest checks that scrolling either sv1 or sv2
 * moves the other to the same x.
 */
package cn.dalrivik.nuclear.fissionyield;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * A sideways scroll view that tells its ScrollViewListener of every scroll change, so that two of
 * them can be kept in step.
 */
public class ObservableScrollView extends HorizontalScrollView {

    private ScrollViewListener scrollViewListener = null;

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Until a listener is set, changes go nowhere; setting null stops them again.
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }
}
