/*
 * Task that, when run, calls refresh on the holder's owner.
 */
package com.evnevik.player.module.ui;

class OuterRefreshRunnable implements Runnable {
  final RefreshTaskHolder holder;

  OuterRefreshRunnable(RefreshTaskHolder holder) {
    this.holder = holder;
  }

  @Override
  public void run() {
    holder.owner.refresh();
  }
}
