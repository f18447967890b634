package com.evnevik.player.module.ui;

import com.evnevik.player.module.image.FragmentTabSwitcher;

/**
 * Holds the tab switcher that OuterRefreshRunnable refreshes.
 */
class RefreshTaskHolder {
    FragmentTabSwitcher owner;
}
