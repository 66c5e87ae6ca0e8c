/*
 * Supplies a ViewPager with pages from a fixed list of fragments, where getCount is the list size
 * and getItem returns the fragment at that index.
 */
package com.solnera.e_clinicapp.customer.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

//管理ViewPager的子界面的适配器
public class CollectViewPagerFragmentAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;

    public CollectViewPagerFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        // The list is stored as given, and both methods read it directly.
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size(); // 返回总共有几个子界面
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position); // 根据位置信息，返回指定的某一个子界面
    }
}
