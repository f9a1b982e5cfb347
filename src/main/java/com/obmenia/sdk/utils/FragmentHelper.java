/*
 * Tracks the fragments added through it in a list and drives them through one FragmentManager,
 * taken from an Activity or from a parent Fragment's child manager. The add and remove methods
 * keep the list in step with their transactions, and showFragment hides every tracked fragment and
 * shows one. The tag methods remove groups by tag, while the replace methods bypass the list.
 */
package com.obmenia.sdk.utils;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Fragment 帮助类
 */
public class FragmentHelper {
	public FragmentManager fragmentManager;
	/**
	 * Holds only fragments added via addFragment or addFragmentWithoutTag; showFragment's hiding,
	 * removeAll and the tag methods act on this list alone.
	 */
	private ArrayList<Fragment> fragments =new ArrayList<Fragment>();
	/**
	 * The last fragment passed to showFragment; no other method changes it.
	 */
	private Fragment currentFragment;
	public Context activity;
	public Fragment parentFragment;
	/**
	 * 用于 Activity
	 */
	public FragmentHelper(Activity activity) {
		this.activity =activity;
		fragmentManager = activity.getFragmentManager();
	}


	/**
	 * 用于 Fragment
	 */
	public FragmentHelper(Fragment fragment) {
		this.parentFragment = fragment;
		this.activity =fragment.getActivity();
		fragmentManager = fragment.getChildFragmentManager();
	}
	/**
	 * @Title: removeAll 
	 * @Despriction: 删除所有 Fragment 
	 */
	
	public void removeAll() {
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		for (Fragment fragment : fragments) {
			fragmentTransaction.remove(fragment);
		}
		fragments.clear();
		// commitAllowingStateLoss does not throw after the host has saved its state, at the cost
		// that the change may be lost on restore.
		fragmentTransaction.commitAllowingStateLoss();
	}

	public void replaceFragment(int layout, Fragment fragment) {
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		// Replaced fragments stay in the tracking list, and the new one is not added to it.
		fragmentTransaction.replace(layout, fragment);
		fragmentTransaction.commitAllowingStateLoss();
	}

	/**
	 * @Title: addFragment
	 * @Despriction: 添加 Fragment
	 */
	public void addFragment(int layout, Fragment fragment, String tag) {
		// A fragment that is already tracked is ignored; plain commit() throws
		// IllegalStateException if it is called after the host has saved its state.
		if (!fragments.contains(fragment)) {
			fragments.add(fragment);
		} else {
			return;
		}
		fragmentManager.beginTransaction().add(layout, fragment, tag).commit();
	}
	/**
	 * @Title: addFragmentWithoutTag
	 * @Despriction: 添加 Fragment
	 */
	public ArrayList<Fragment> addFragmentWithoutTag(int layout, Fragment fragment) {
		if (!fragments.contains(fragment)) {
			fragments.add(fragment);
		} else {
			return fragments;
		}
		fragmentManager.beginTransaction().add(layout, fragment).commit();
		return fragments;
	}

	/**
	 * @Title: showFragment
	 * @Despriction: 显示 Fragment
	 */
	public void showFragment(Fragment fragment) {
		if (currentFragment == fragment) {
			return;
		}
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		// Hides all tracked fragments, possibly including the target, then shows the target in the
		// same transaction so it ends up visible; the target need not be tracked.
		for (Fragment other : fragments) {
			fragmentTransaction.hide(other);
		}
		fragmentTransaction.show(fragment);
		fragmentTransaction.commitAllowingStateLoss();
		currentFragment = fragment;
	}

	/**
	 * @Title: removeFragment
	 * @Despriction: 删除 Fragment
	 */

	public void removeFragment(Fragment fragment) {
		if (fragments.contains(fragment)) {
			fragments.remove(fragment);
		} else {
			return;
		}
		fragmentManager.beginTransaction().remove(fragment).commit();
	}

	/**
	 * @Title: removeByTag
	 * @Despriction: 根据 tag （Fragment 的标志）删除一组 Fragment
	 */
	public void removeByTag(String tag) {
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		for (Iterator<Fragment> it = fragments.iterator(); it.hasNext();) {
			Fragment fragment = it.next();
			if (fragment.getTag() != null && fragment.getTag().equals(tag)) {
				fragmentTransaction.remove(fragment);
				it.remove();
			}
		}
		fragmentTransaction.commitAllowingStateLoss();
	}

	/**
	 * @param containerViewId
	 *            包裹fragment的容器id
	 * @param fragment
	 *            fragment
	 */
	public void replaceWithBackStack(int containerViewId, Fragment fragment) {
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		fragmentTransaction.replace(containerViewId, fragment);
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.commitAllowingStateLoss();
	}

	/**
	 * 删除除指定 tag 外所有带 tag 的 fragment
	 *
	 */
	public void removeAllExceptTag(String tag) {
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		for (Iterator<Fragment> it = fragments.iterator(); it.hasNext();) {
			Fragment fragment = it.next();
			// Untagged fragments and those with the given tag are both kept; only fragments with a
			// different tag are removed.
			if (fragment.getTag() == null || fragment.getTag().equals(tag)) {
				continue;
			}

			fragmentTransaction.remove(fragment);
			it.remove();
		}

		fragmentTransaction.commitAllowingStateLoss();
	}
}
