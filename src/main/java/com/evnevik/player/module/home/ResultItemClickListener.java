/*
 * Decides what a tap on a search result does: playable types go to the player after a network
 * check, and all other types open the detail screen. Playback may pass through a dialog whose
 * button listeners receive this object and the dialog, and reach the fragment through this
 * object's searchFragment field.
 */
package com.evnevik.player.module.home;

import android.view.View;
import android.widget.AdapterView;

import com.evnevik.player.R;
import com.evnevik.player.module.model.VideoDetail;
import com.evnevik.player.module.ui.VideoDetailUi;
import com.evnevik.player.module.util.NetworkManager;
import com.evnevik.player.module.util.SettingsStore;
import com.evnevik.player.module.widget.CommonDialog;

class ResultItemClickListener implements AdapterView.OnItemClickListener {
    final SearchFragment searchFragment;

    ResultItemClickListener(SearchFragment searchFragment) {
        this.searchFragment = searchFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        // The adapter index is the click position minus one, so position 1 maps to the first
        // result.
        VideoDetail curDetail = searchFragment.resultAdapter.getSearchDataLists().get(position - 1);
        // A null type counts as "0" and falls to the default branch; a non-numeric type makes
        // parseInt throw NumberFormatException.
        switch (Integer.parseInt(curDetail.getVType() == null ? "0" : curDetail.getVType())) {
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12: {
                // Types 5 to 12 with a null or empty play URL do nothing, neither playing nor
                // opening details.
                if (curDetail.getPlayUrl() != null && !curDetail.getPlayUrl().equals("")) {
                    SettingsStore settingsStore = new SettingsStore();
                    if (NetworkManager.getInstance().isNetworkAvailable()) {
                        // When the stored setting returns true, playback starts on any network
                        // type without a warning.
                        if (!settingsStore.isNetworkNotify()) {
                            int networkType = NetworkManager.getInstance().getNetworkType();
                            // Any type other than TYPE_WIFI asks for confirmation before playing.
                            if (networkType != NetworkManager.TYPE_WIFI) {
                                // The dialog is passed to both button listeners so each can
                                // dismiss it.
                                final CommonDialog dialog = new CommonDialog(searchFragment.getActivity(), CommonDialog.DIALOG_TIPS);
                                dialog.setTips("提示", "继续播放将消耗2G/3G/4G流量，是否要继续？", "继续播放", "取消播放", R.drawable.icon_delete_disabled,
                                        new ContinuePlayClickListener(this, curDetail, dialog), new CancelDialogClickListener(this, dialog));
                                dialog.showDialog();
                            } else {
                                searchFragment.targetPlayVideo(curDetail);
                            }
                        } else {
                            searchFragment.targetPlayVideo(curDetail);
                        }
                    } else {
                        // With no network, a one-button dialog shows and nothing plays.
                        final CommonDialog dialog = new CommonDialog(searchFragment.getActivity(), CommonDialog.DIALOG_CONFIRM);
                        dialog.setTips("提示", "当前网络不可用,请检测网络设置", "确定",
                                new ConfirmDialogClickListener(this, dialog));
                        dialog.showDialog();
                    }
                }
                break;


            }
            default:
                //跳转到剧情界面
                VideoDetailUi.launch(searchFragment.getActivity(), curDetail.getVid(), curDetail.getLastNum());
                break;
        }
    }
}
