/*
 * Pages a fixed list of fragments. The page count and the fragment at each position come straight
 * from the list passed in, so that list must not be null and positions must stay within its size.
 */
package com.sk.weichat.ui.live.gift;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class GiftPagerAdapter extends FragmentPagerAdapter {
    private ArrayList<Fragment> fragments;

    public GiftPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return this.fragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public Fragment getItem(int position) {
        return this.fragments.get(position);
    }
}
