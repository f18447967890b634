package com.evnevik.player.module.ui;

import android.view.View;
import android.widget.AdapterView;

import com.evnevik.player.module.model.DownVideo;
import com.evnevik.player.module.model.Source;
import com.evnevik.player.module.model.VideoDetail;
import com.evnevik.player.module.model.VideoSource;
import com.evnevik.player.module.play.VideoViewBuffer;

/**
 * Row tap in the offline episode list: toggles selection in edit mode, otherwise plays the local
 * file.
 */
class OfflineEpisodeItemClickListener implements AdapterView.OnItemClickListener {
  final OfflineEpisodeListUi ui;

  OfflineEpisodeItemClickListener(OfflineEpisodeListUi ui) {
    this.ui = ui;
  }

  @Override
  public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
    final DownVideo downVideo = ui.downVideos.get(pos);
    if (OfflineEpisodeListUi.editMode) {
      // Toggles every entry sharing the tapped id, not only the tapped row.
      for (int i = 0; i < ui.downVideos.size(); i++) {
        DownVideo v = ui.downVideos.get(i);
        if (downVideo.getId() == v.getId()) {
          v.setIsselect(!(v.isIsselect()));
          ui.downVideos.set(i, v);
        }
      }
      // Selection set is rebuilt from scratch so the delete label count matches the toggled flags.
      ui.selectedIds.clear();
      ui.collectSelected();
      if (ui.selectedIds.size() > 0) {
        ui.selectDeleteView.setText("删除" + "(" + ui.selectedIds.size() + ")");
      } else {
        ui.selectDeleteView.setText("删除");
      }
      ui.adapter.notifyDataSetChanged();
    } else {
      // Rebuilds the video, source and site details from the download record for offline playback.
      VideoDetail v = new VideoDetail();
      v.setVid(downVideo.getVid());
      v.setName(downVideo.getVideoName());
      v.setVType(downVideo.getVType());

      v.setLastNum(downVideo.getLastNum());
      Source s = new Source();
      s.setPname(downVideo.getPname());
      s.setPvideourl(downVideo.getPvideourl());
      s.setPdataurl(downVideo.getPdataurl());
      s.setOrderid(downVideo.getOrderid());
      VideoSource source = new VideoSource();
      source.setEid(downVideo.getEid());
      source.setHost(downVideo.getHost());
      source.setTitle(downVideo.getTitle());
      source.setWebType(downVideo.getWebType());
      v.setCurrentSource(s);
      v.setCurrentVideoSource(source);
      VideoViewBuffer.startPlayerOffline(ui, downVideo.getLocalSaveFilePath(), v, false);
    }
  }
}
