/*
 * Supplies pages to a ViewPager from a list of fragments given at construction: page i is list
 * element i, and the page count is the list's size.
 */
package co.renvanix.android.renvanix.DetailPackage;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class DetailPagerAdapter extends FragmentPagerAdapter {

    List<Fragment> fragments;

    public DetailPagerAdapter(FragmentManager fm,List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
