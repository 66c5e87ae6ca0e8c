/*
 * Supplies a ViewPager with pages from a fixed fragment list, where getCount is its size and
 * getItem returns the fragment at that index.
 */
package com.solnera.e_clinicapp.customer.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class RecordViewPagerFragmentAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;

    @Override
    public int getCount() {
        return fragments.size(); // 返回总共有几个子界面
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position); // 根据位置信息，返回指定的某一个子界面
    }

    /**
     * The constructor is protected, so only code in this package or a subclass can create the
     * adapter.
     */
    protected RecordViewPagerFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }
}
