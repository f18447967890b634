/*
 * Handles taps on the play-history list. In edit mode, set by the activity's static isEditMode
 * flag, it toggles the tapped entry, rebuilds selectedVids and updates the delete label. Otherwise
 * it decides how to play. With no network it shows a notice. On a non-Wi-Fi network with the
 * notify setting off, it asks before using mobile data. In every other case it plays at once.
 */
package com.evnevik.player.module.ui;

import android.view.View;
import android.widget.AdapterView;

import com.evnevik.player.module.model.PlayVideoHistroy;
import com.evnevik.player.module.util.NetworkManager;
import com.evnevik.player.module.util.SettingsStore;
import com.evnevik.player.module.widget.CommonDialog;

class PlayHistoryItemClickListener implements AdapterView.OnItemClickListener {
  final PlayVideoHistroyActivity activity;

  PlayHistoryItemClickListener(PlayVideoHistroyActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, final int pos, long id) {
    final PlayVideoHistroy data = activity.playVideoHistroys.get(pos);
    if (PlayVideoHistroyActivity.isEditMode) {
      for (int i = 0; i < activity.playVideoHistroys.size(); i++) {
        PlayVideoHistroy history = activity.playVideoHistroys.get(i);
        // Entries are matched by vid with equals, so every entry that shares the tapped vid flips
        // together.
        if (data.getVid().equals(history.getVid())) {
          history.setSelect(!(history.isSelect()));
          activity.playVideoHistroys.set(i, history);
        }
      }
      activity.adapter.notifyDataSetChanged();
      // The set is cleared before collectSelectedVids so the count is rebuilt; three selected
      // entries give 删除(3), and none gives plain 删除.
      activity.selectedVids.clear();
      activity.collectSelectedVids();
      if (activity.selectedVids.size() > 0) {
        activity.delSelectView.setText("删除" + "(" + activity.selectedVids.size() + ")");
      } else {
        activity.delSelectView.setText("删除");
      }
    } else {
      // 非编辑模式
      if (NetworkManager.getInstance().isNetworkAvailable()) {
        SettingsStore settingsStore = new SettingsStore();
        if (!settingsStore.isNetworkNotify()) {
          // Wi-Fi plays directly even with the setting off; only other network types bring up the
          // prompt.
          if (NetworkManager.getInstance().getNetworkType() != NetworkManager.TYPE_WIFI) {
            final CommonDialog dialog = new CommonDialog(activity, CommonDialog.DIALOG_TIPS);
            dialog.setTips("提示", "继续播放将消耗2G/3G/4G流量，是否要继续？", "继续播放", "取消播放", new PlayHistoryContinueClickListener(this, data, dialog),
                new PlayHistoryCancelPlayClickListener(this, dialog));
            dialog.showDialog();
          } else {
            activity.playHistory(data);
          }
        } else {
          activity.playHistory(data);
        }
      } else {
        // The confirm-type dialog has a single button, and that button only closes it.
        final CommonDialog dialog = new CommonDialog(activity, CommonDialog.DIALOG_CONFIRM);
        dialog.setTips("提示", "当前网络不可用,请检测网络设置", "确定", new NetworkUnavailableOkClickListener(this, dialog));
        dialog.showDialog();
      }
    }
  }
}
