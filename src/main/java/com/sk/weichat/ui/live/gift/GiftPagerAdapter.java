package com.sk.weichat.ui.live.gift;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.g;
import androidx.fragment.app.k;

import java.util.ArrayList;

public class GiftPagerAdapter extends k {
    private ArrayList<Fragment> fragments;

    public GiftPagerAdapter(g fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        // The page count follows the list given at construction, which must not be null.
        return this.fragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public Fragment getItem(int position) {
        // This returns the supplied fragment instance for the index; no page is created here.
        return this.fragments.get(position);
    }
}
