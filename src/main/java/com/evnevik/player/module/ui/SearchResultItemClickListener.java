/*
 * Handles taps on search results, choosing by the result's VType. Types 5 to 12 play directly from
 * the result: it first checks the network state and, on a non-Wi-Fi network with the notify
 * setting off, asks before using mobile data. Any other type opens the detail screen with the
 * result's vid and LastNum.
 */
package com.evnevik.player.module.ui;

import android.view.View;
import android.widget.AdapterView;

import com.evnevik.player.R;
import com.evnevik.player.module.model.VideoDetail;
import com.evnevik.player.module.util.NetworkManager;
import com.evnevik.player.module.util.SettingsStore;
import com.evnevik.player.module.widget.CommonDialog;

class SearchResultItemClickListener implements AdapterView.OnItemClickListener {
  final SearchActivity activity;

  SearchResultItemClickListener(SearchActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
    // The list position runs one ahead of the adapter data, so position 1 maps to index 0 of
    // getSearchDataLists.
    VideoDetail videoDetail = activity.searchResultAdapter.getSearchDataLists().get(pos - 1);
    // A null VType counts as 0 and goes to the detail screen; a non-numeric VType makes parseInt
    // throw NumberFormatException.
    final int vtype = Integer.parseInt(videoDetail.getVType() == null ? "0" : videoDetail.getVType());
    switch (vtype) {
      case 5:
      case 6:
      case 7:
      case 8:
      case 9:
      case 10:
      case 11:
      case 12:
        // For these types, a null or empty playUrl means the tap does nothing.
        if (videoDetail.getPlayUrl() != null && !videoDetail.getPlayUrl().equals("")) {
          final SettingsStore settingsStore = new SettingsStore();
          if (NetworkManager.getInstance().isNetworkAvailable()) {
            if (!settingsStore.isNetworkNotify()) {// 每次都提示2G/3G/4G流量播放
              // With the notify setting off and a network other than Wi-Fi, playback waits for the
              // data usage prompt; otherwise it plays at once.
              if (NetworkManager.getInstance().getNetworkType() != NetworkManager.TYPE_WIFI) {
                final CommonDialog dialog = new CommonDialog(activity.mcontext, CommonDialog.DIALOG_TIPS);
                dialog.setTips("提示", "继续播放将消耗2G/3G/4G流量，是否要继续？", "继续播放", "取消播放", R.drawable.icon_delete_disabled,
                    new SearchContinuePlayClickListener(this, videoDetail, dialog), new SearchCancelClickListener(this, dialog));
                dialog.showDialog();
              } else {
                activity.targetPlayVideo(videoDetail);
              }
            } else {
              activity.targetPlayVideo(videoDetail);
            }
          } else {
            // With no network, only a one-button notice is shown and nothing plays.
            final CommonDialog dialog = new CommonDialog(activity.mcontext, CommonDialog.DIALOG_CONFIRM);
            dialog.setTips("提示", "当前网络不可用,请检测网络设置", "确定", new SearchNetworkOkClickListener(this, dialog));
            dialog.showDialog();
          }
        }
        break;
      default:
        VideoDetailUi.launch(activity.mcontext, videoDetail.getVid(), videoDetail.getLastNum());
    }
  }
}
