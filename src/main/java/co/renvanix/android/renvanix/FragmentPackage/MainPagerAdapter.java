/*
 * Supplies a swipeable pager with three fixed pages, creating each page's fragment on demand
 * through that fragment's static getInstance method. The state-saving adapter base class may
 * destroy off-screen fragments and ask for them again.
 */
package co.renvanix.android.renvanix.FragmentPackage;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class MainPagerAdapter extends FragmentStatePagerAdapter {
    private String className = getClass().getName();
    public MainPagerAdapter(FragmentManager fm) {
        super(fm);
    }


    @Override
    public Fragment getItem(int position) {
        Fragment fragment;

        switch (position){
            case 0 :
                fragment = MainFragment.getInstance();
                break;
            case 1 :
                fragment = ContactsFragment.getInstance();
                break;
            // Any position other than 0 or 1 gets the call-log page; with a count of three, that
            // is only position 2.
            default :
                fragment = CallLogFragment.getInstance();
                break;

        }
        return fragment;

    }

    @Override
    public int getCount() {
        return 3;
    }

}
