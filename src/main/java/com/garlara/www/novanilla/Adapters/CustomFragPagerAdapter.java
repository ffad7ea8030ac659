/*
 * Supplies a pager with three fixed pages, each a video fragment built through its class's static
 * newInstance with the page index and a title. getCount tells the pager how many positions exist,
 * and getItem turns each position from 0 to 2 into its fragment, so the two must agree.
 */
package com.garlara.www.novanilla.Adapters;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentPagerAdapter;

import com.garlara.www.novanilla.LFU_JavaFiles.videoFragmentOne;
import com.garlara.www.novanilla.LFU_JavaFiles.videoFragmentThree;
import com.garlara.www.novanilla.LFU_JavaFiles.videoFragmentTwo;

public class CustomFragPagerAdapter extends FragmentPagerAdapter {
    /**
     * Must equal the number of cases in getItem. A larger count would make getItem return null for
     * the extra position.
     */
    private static int NUM_ITEMS = 3;

    public CustomFragPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public int getCount() {
        return NUM_ITEMS;
    }

    @Override
    public Fragment getItem(int position) {
        // A position outside 0 to 2 matches no case and falls through, so null is returned.
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment  = videoFragmentOne.newInstance(0, "Video #1");
                break;
            case 1:
                fragment = videoFragmentTwo.newInstance(1, "Video #2");
                break;
            case 2:
                fragment = videoFragmentThree.newInstance(2, "Video #3");
                break;
        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles count from zero, so the first page reads "Page 0".
        return "Page " + position;
    }
}
