/*
 * Keeps the pages of a FragmentPagerAdapter in a plain list: addFragment appends, and getItem and
 * getCount read that list, so a page's position is always its insertion index.
 */
package com.sk.weichat.ui.park;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of one tab set of the park, in the order they were added.
 */
public class UserListPagerAdapter extends FragmentPagerAdapter {
    private final List<UserListFragment> fragments = new ArrayList<>();

    public UserListPagerAdapter(FragmentManager fm, int behavior) {
        super(fm, behavior);
    }

    public void addFragment(UserListFragment fragment) {
        fragments.add(fragment);
    }

    /**
     * Returns the backing list itself, not a copy, so anything added or removed through it changes
     * the pages too.
     */
    public List<UserListFragment> getFragments() {
        return fragments;
    }

    @Override
    public UserListFragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
