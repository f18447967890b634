/*
 * Opens a tapped search result. Most video types go to the detail screen, while types 5 to 12 with
 * a play URL start playback after a network check, which may ask for confirmation through a
 * CommonDialog. The dialog buttons are PlayConfirmListener, CancelDialogListener or
 * DialogOkListener, which reach back to SearchUi through this listener's searchUi field.
 */
package com.evnevik.player.module.search;

import android.view.View;
import android.widget.AdapterView;

import com.evnevik.player.R;
import com.evnevik.player.module.model.VideoDetail;
import com.evnevik.player.module.ui.VideoDetailUi;
import com.evnevik.player.module.util.NetworkManager;
import com.evnevik.player.module.util.SettingsStore;
import com.evnevik.player.module.widget.CommonDialog;

class VideoItemClickListener implements AdapterView.OnItemClickListener
{
  final SearchUi searchUi;

  VideoItemClickListener(SearchUi searchUi)
  {
    this.searchUi = searchUi;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, final int position, long id)
  {
    // Positions run one above data indices, so list position 1 reads element 0 of the adapter's
    // data.
    VideoDetail videoDetail = searchUi.resultAdapter.getSearchDataLists().get(position - 1);
    // A null type counts as 0 and goes to the detail screen. For example, "7" takes the play path
    // and "3" the detail path; a non-numeric string makes parseInt throw.
    int vType = Integer.parseInt(videoDetail.getVType() == null ? "0" : videoDetail.getVType());
    switch (vType)
    {
    default:
      // Any type outside 5 to 12 opens the detail screen with its vid and lastNum and stops here.
      VideoDetailUi.launch(this.searchUi, videoDetail.getVid(), videoDetail.getLastNum());
      return;
    // Types 5 to 12 have empty cases and drop out of the switch to the play path.
    case 7:
    case 8:
    case 9:
    case 10:
    case 11:
    case 12:
    case 5:
    case 6:
    }
    // Without a play URL these types do nothing.
    if ((videoDetail.getPlayUrl() != null) && (!videoDetail.getPlayUrl().equals("")))
    {
      SettingsStore settingsStore = new SettingsStore();
      NetworkManager networkManager = NetworkManager.getInstance();
      if (networkManager.isNetworkAvailable())
      {
        // When isNetworkNotify returns true, playback starts without the network type check.
        if (!settingsStore.isNetworkNotify())
        {
          // A network type other than TYPE_WIFI asks for confirmation before playing.
          if (NetworkManager.getInstance().getNetworkType() != NetworkManager.TYPE_WIFI)
          {
            // Two-button prompt: PlayConfirmListener plays and then dismisses, while
            // CancelDialogListener only dismisses.
            final CommonDialog dialog = new CommonDialog(this.searchUi, CommonDialog.DIALOG_TIPS);
            dialog.setTips("\u63d0\u793a", "\u7ee7\u7eed\u64ad\u653e\u5c06\u6d88\u80172G/3G/4G\u6d41\u91cf\uff0c\u662f\u5426\u8981\u7ee7\u7eed\uff1f", "\u7ee7\u7eed\u64ad\u653e", "\u53d6\u6d88\u64ad\u653e", R.drawable.icon_delete_disabled, new PlayConfirmListener(this, videoDetail, dialog), new CancelDialogListener(this, dialog));
            dialog.showDialog();
            return;
          }
          this.searchUi.targetPlayVideo(videoDetail);
          return;
        }
        this.searchUi.targetPlayVideo(videoDetail);
        return;
      }
      // With no network, a one-button confirm dialog appears whose DialogOkListener only dismisses
      // it, and nothing plays.
      final CommonDialog dialog = new CommonDialog(this.searchUi, CommonDialog.DIALOG_CONFIRM);
      dialog.setTips("\u63d0\u793a", "\u5f53\u524d\u7f51\u7edc\u4e0d\u53ef\u7528,\u8bf7\u68c0\u6d4b\u7f51\u7edc\u8bbe\u7f6e", "\u786e\u5b9a", new DialogOkListener(this, dialog));
      dialog.showDialog();
      return;
    }
  }
}
