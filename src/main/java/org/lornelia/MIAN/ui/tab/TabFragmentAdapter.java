/*
 * Pager adapter over a caller-supplied list of fragments and an optional list of tab titles.
 * FragmentStatePagerAdapter handles saving and restoring fragment state, while this class only
 * indexes into the two lists.
 */
package org.lornelia.MIAN.ui.tab;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class TabFragmentAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> fragments;
    private List<String> titles;

    public TabFragmentAdapter(FragmentManager fm, int behavior, List<Fragment> fragments, List<String> titles) {
        super(fm, behavior);
        // The lists are stored by reference, so later changes the caller makes to them change what
        // the adapter returns.
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Null or empty titles fall back to the superclass title; otherwise titles needs at least
        // getCount entries, or get throws.
        if (titles == null || titles.size() == 0){
            return super.getPageTitle(position);
        }
        return titles.get(position);
    }
}
