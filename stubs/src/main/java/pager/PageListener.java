// Stand-in for AndroidX ViewPager's OnPageChangeListener as R8 left it in the app: the method the
// app never overrides (onPageScrolled) was dropped from the interface. This interface is the real
// public ViewPager.OnPageChangeListener with that method given an empty default, so the app's
// listeners written against the shrunk interface register with ViewPager.addOnPageChangeListener.
package pager;

import androidx.viewpager.widget.ViewPager;

public interface PageListener extends ViewPager.OnPageChangeListener {
    @Override
    default void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }
}
