/*
 * Static helper that swaps a ViewPager's adapter and relinks its TabLayout. It first removes the
 * fragments left over from the previous adapter.
 */
package app.presensi;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import pager.TabPagerAdapter;

/** Puts a newly loaded set of day tabs on a screen, in place of the ones loaded before. */
public final class DayTabs {

    /**
     * The pager's old fragments, also those the system re-created after a turn, are removed first:
     * a FragmentPagerAdapter would otherwise find them again by their position tag and show the
     * days loaded before. Returns the adapter now shown.
     */
    public static TabPagerAdapter show(FragmentManager fragmentManager, ViewPager viewPager, TabLayout tabLayout,
                                       TabPagerAdapter newAdapter, int selectedTab) {
        // Pager pages are found by container: fragments whose getId equals the pager's id.
        FragmentTransaction removal = fragmentManager.beginTransaction();
        for (Fragment old : fragmentManager.getFragments()) {
            if (old.getId() == viewPager.getId()) removal.remove(old);
        }
        viewPager.setAdapter(null);
        // commitNowAllowingStateLoss runs the removal immediately, even after state was saved, so
        // the new adapter cannot find an old fragment by its tag.
        removal.commitNowAllowingStateLoss();
        // The offscreen limit equals the page count, so every day's fragment stays loaded; seven
        // days keep seven fragments alive.
        viewPager.setOffscreenPageLimit(newAdapter.getCount());
        viewPager.setAdapter(newAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // setScrollPosition moves the indicator and selects the tab; setCurrentItem then shows the
        // matching page.
        tabLayout.setScrollPosition(selectedTab, 0f, true, true);
        viewPager.setCurrentItem(selectedTab);
        return newAdapter;
    }
}
