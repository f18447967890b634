/*
 * Switches fragments in one container as RadioButtons in a RadioGroup are checked. The constructor
 * maps each RadioButton id to its position, addTab appends tabs at positions 0, 1, 2 in call
 * order, and a checked button reaches selectTab through onCheckedChanged. Fragments are created on
 * first selection and afterwards hidden and shown, and every navigation helper goes through
 * setCurrentTab, so the listener fires the same way for taps and code.
 */
package com.evnevik.player.module.image;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.ArrayList;

/**
 * Fragments管理类，当使用RadioGrup中RadioButton切换Fragment时, 实现Fragments的Lazy创建、Attach和Detach
 * 
 */
public class FragmentTabSwitcher implements RadioGroup.OnCheckedChangeListener {
	private ArrayList<Fragment.SavedState> mSavedState = new ArrayList<Fragment.SavedState>();
	private RadioGroup radioGroup; // RadioButton包含的RadioGroup

	private int mContainerId = 0; // 用来填充Fragment的ViewGroup的ID
	private boolean deferFirst = false;
	private TabInfo currentTab; // 当前Fragment的信息
	private SparseArray<TabInfo> tabs = new SparseArray<TabInfo>();
	/**
	 * Maps a RadioButton's view id to its position among RadioButton children only, skipping other
	 * child views.
	 */
	private SparseIntArray indexByButtonId = new SparseIntArray();

	private FragmentActivity mActivity;
	private FragmentManager fragmentManager;

	public interface TabChangeListener {
		void onTabChanged(int position, Fragment newFragment);
	}

	private TabChangeListener listener; // 外部监听器

	public void setOnTabChangedListener(TabChangeListener listener) {
		this.listener = listener;
	}

	private void notifyTabChanged(int position, Fragment currentRadioFragment) {
		if (listener != null) {
			listener.onTabChanged(position, currentRadioFragment);
		}
	}

	public FragmentTabSwitcher(FragmentActivity activity,
			RadioGroup radioGroup, int containerId) {
		this(activity, null, radioGroup, containerId);
	}

	public FragmentTabSwitcher(FragmentActivity activity,
							   FragmentManager fragmentManager,
							   RadioGroup radioGroup, int containerId) {
		this.mActivity = activity;
		this.radioGroup = radioGroup;
		this.mContainerId = containerId;
		this.fragmentManager = fragmentManager;
		init();

		refresh();
	}

	private void init() {
		this.radioGroup.setOnCheckedChangeListener(this);
		if (this.fragmentManager == null) {
			this.fragmentManager = mActivity.getSupportFragmentManager();
		}
	}

	public void refresh() {
		updateButtonIndexes();
	}

	/**
	 * Children RadioButton a, a divider View, RadioButton b give a→0 and b→1; call refresh again
	 * after buttons are added or removed.
	 */
	private void updateButtonIndexes() {
		indexByButtonId.clear();
		int radioCount = radioGroup.getChildCount();
		int index = 0;
		for (int i = 0; i < radioCount; i++) {
			View child = radioGroup.getChildAt(i);
			if (child instanceof RadioButton) {
				indexByButtonId.put(child.getId(), index++);
			}
		}
	}

	public int getRadioCount() {
		return indexByButtonId.size();
	}

	public void addTab(Class<?> fragmentClazz, Bundle args) {
		addTab(null, fragmentClazz, args);
	}

	public void addTab(String tag, Class<?> clazz, Bundle args) {
		int tabIndex = tabs.size();
		TabInfo tabInfo = new TabInfo(tag, clazz, args);
		if (tag != null) {
			// When dirty, detach all restored fragments
			tabInfo.fragment = fragmentManager.findFragmentByTag(tag);
			if (tabInfo.fragment != null && !tabInfo.fragment.isDetached()) {
				FragmentTransaction ft = fragmentManager.beginTransaction();
				ft.detach(tabInfo.fragment);
				ft.commit();
			}
		}

		tabs.put(tabIndex, tabInfo);
	}

	public void addTab(String tag, Fragment fragment, Bundle args) {
		int tabCount = tabs.size();

		TabInfo tabInfo = new TabInfo(tag, fragment, args);
		if (tag != null) {
			// When dirty, detach all restored fragments
			Fragment oldFragment = fragmentManager.findFragmentByTag(tag);
			if (oldFragment != null && !oldFragment.isDetached()) {
				FragmentTransaction ft = fragmentManager.beginTransaction();
				ft.detach(oldFragment);
				ft.commit();
			}
		}

		tabs.put(tabCount, tabInfo);
	}

	public int getTabCount() {
		return tabs.size();
	}

	public void setDeferFirst(boolean defer) {
		deferFirst = defer;
	}

	private void selectTab(int tabId) {
		while (mSavedState.size() <= tabId) {
			mSavedState.add(null);
		}
		TabInfo tabInfo = tabs.get(tabId);
		// Reselecting the current tab does nothing: no transaction and no listener call.
		if (currentTab != tabInfo) {
			FragmentTransaction ft = fragmentManager.beginTransaction();

			if (deferFirst && tabId == 0) {
				// do nothing
			}
			if (currentTab != null && currentTab.fragment != null) {
				ft.hide(currentTab.fragment);
			}
			// A position with no tab leaves the old fragment hidden and currentTab null, and the
			// listener receives a null fragment.
			if (tabInfo != null) {
				if (!tabInfo.added) {
					// If it's not already added, attach it.
					// Create the fragment if not found in restore.
					if (tabInfo.fragment == null) {
						// Tabs added by class get their fragment here on first selection, built
						// with the stored args.
						tabInfo.fragment = Fragment.instantiate(mActivity,
								tabInfo.tabClass.getName(), tabInfo.args);
					} else if (tabInfo.fragment != fragmentManager.findFragmentByTag(tabInfo.tag)) {
						tabInfo.fragment.setArguments(tabInfo.args);
					}
					// One restored under the tag (see addTab) is in the manager already: attach it.
					if (tabInfo.fragment == fragmentManager.findFragmentByTag(tabInfo.tag)) {
						ft.attach(tabInfo.fragment);
					} else {
						ft.add(mContainerId, tabInfo.fragment, tabInfo.tag);
					}

					tabInfo.markAdded();
				} else if (tabInfo.fragment.getView() == null) {
					ft.detach(tabInfo.fragment);
					ft.attach(tabInfo.fragment);
				} else {
					ft.show(tabInfo.fragment);
				}
			}

			currentTab = tabInfo;
			ft.commitAllowingStateLoss();
			// Runs the commit now so the fragment is in place before the listener receives it.
			fragmentManager.executePendingTransactions();

			notifyTabChanged(tabId, currentTab == null ? null
					: currentTab.fragment);
		}
	}

	private void applySavedState(Fragment.SavedState savedState, Fragment fragment) {
		if (savedState != null) {
			fragment.setInitialSavedState(savedState);
		}
	}

	public Fragment getFragment(int tabId) {
		TabInfo tabInfo = tabs.get(tabId);
		return tabInfo == null ? null : tabInfo.fragment;
	}

	public void setCurrentTab(int tabId) {
		// keyAt returns the key at that index in the array's ascending id order; checking that
		// button fires onCheckedChanged, which calls selectTab.
		int radioId = indexByButtonId.keyAt(tabId);
		radioGroup.check(radioId);
	}

	public void moveToNext(boolean cycled) {
		// With three tabs and the last selected, 2 + 1 = 3 wraps to 0 when cycled and otherwise
		// does nothing; with no current tab indexOfValue gives -1, so the first tab is chosen.
		int tabId = tabs.indexOfValue(currentTab) + 1;
		if (tabId >= tabs.size() && cycled) {
			tabId = 0;
		}
		if (tabId < tabs.size()) {
			setCurrentTab(tabId);
		}
	}

	public void switchNext(){
		moveToNext(false);
	}

	public void moveToPrevious(boolean cycled) {
		int tabId = tabs.indexOfValue(currentTab) - 1;
		if (tabId < 0 && cycled) {
			tabId = tabs.size() - 1;
		}
		if (tabId >= 0) {
			setCurrentTab(tabId);
		}
	}

	public void switchPrevious() {
		moveToPrevious(false);
	}

	public void selectFirst() {
		if (tabs.size() > 0) {
			setCurrentTab(0);
		}
	}

	public void selectLast() {
		if (tabs.size() > 0) {
			setCurrentTab(tabs.size() - 1);
		}
	}

	public int getCurrentIndex() {
		return currentTab == null ? -1 : tabs.indexOfValue(currentTab);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// SparseIntArray.get returns 0 for an id not in the map, including -1 when the group is
		// cleared, so such changes select the first tab.
		int tabId = indexByButtonId.get(checkedId);
		selectTab(tabId);
	}

	/**
	 * Holds how to obtain a tab's fragment, either a class plus args or a given instance, and
	 * whether it has been placed in the manager.
	 */
	private static final class TabInfo {
		private final Class<?> tabClass;
		private final Bundle args;
		private Fragment fragment;
		private final String tag;
		private boolean added = false;

		TabInfo(String tag, Fragment fragment, Bundle args) {
			this.tag = tag;
			this.fragment = fragment;
			this.args = args;
			this.tabClass = null;
		}

		TabInfo(String tag, Class<?> tabClass, Bundle args) {
			this.tag = tag;
			this.tabClass = tabClass;
			this.args = args;
		}

		private final void markAdded() {
			added = true;
		}
	}
}
