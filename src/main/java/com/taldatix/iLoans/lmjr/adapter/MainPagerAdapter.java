/*
 * Pager adapter that shows a fixed, caller-supplied list of fragments, one page per entry.
 * FragmentPagerAdapter keeps created pages in the FragmentManager, so getItem is called only when
 * a page is first created.
 */
package com.taldatix.iLoans.lmjr.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.taldatix.iLoans.lmjr.home.BaseFragment;

import java.util.List;

public class MainPagerAdapter extends FragmentPagerAdapter
{
	private List<BaseFragment> fragments;

	public MainPagerAdapter(FragmentManager fm, List<BaseFragment> fragments)
	{
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public int getCount()
	{
		return fragments.size();
	}

	@Override
	public Fragment getItem(int position)
	{
		return fragments.get(position);
	}

}
