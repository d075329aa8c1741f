/*
 * Feeds a caller-supplied list of fragments to a ViewPager through FragmentStatePagerAdapter,
 * using the list size as the page count and the list element as each page.
 */
package com.rp.repai.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;

import java.util.List;

public class MyFragmentViewPagerAdapter extends FragmentStatePagerAdapter{
	private FragmentTransaction mCurTransaction = null;
	 private  List<Fragment> fragments;
	 public MyFragmentViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
	  super(fm);
	  mCurTransaction = fm.beginTransaction();
	  this.fragments = fragments;
	 }

	 @Override
	 public int getCount() {
	  // A null or empty list yields zero pages, so no page position is requested.
	  if (fragments != null&&fragments.size()!=0) {
	   return fragments.size();
	  }
	  return 0;
	 }

	 @Override
	 public Fragment getItem(int arg0) {
	  return fragments.get(arg0);
	 }

}
