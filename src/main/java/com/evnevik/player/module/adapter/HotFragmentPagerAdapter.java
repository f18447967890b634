/*
 * Supplies a view pager with a fixed list of fragments, where page i is fragments.get(i). A null
 * list gives no pages.
 */
package com.evnevik.player.module.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages are the given fragments, in list order.
 */
public class HotFragmentPagerAdapter extends FragmentPagerAdapter {

	private List<Fragment> fragments;

	public HotFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments == null ? 0 : fragments.size();
	}

}
