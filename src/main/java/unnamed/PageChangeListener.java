/*
 * Records which page the main ViewPager shows into MainActivity.selectedTab on each selection. The
 * interface requires the two scroll callbacks, which stay empty because only the settled page
 * matters.
 */
package unnamed;

import androidx.viewpager.widget.ViewPager;

import com.valtavo.sandok.MainActivity;

/**
 * Keeps MainActivity.selectedTab on the pager's current page.
 */
public final class PageChangeListener implements ViewPager.OnPageChangeListener {
    private final MainActivity activity;

    public PageChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        activity.selectedTab = position;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }
}
