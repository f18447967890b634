/*
 * Handles taps on the offline episode list in one of two modes, chosen by the shared static
 * editMode flag. In edit mode it flips the tapped download's selection, rebuilds the selected id
 * set and refreshes the delete label and the list. Otherwise it builds a VideoDetail from the
 * stored download fields and passes it, with the local file path, to the offline player.
 */
package com.evnevik.player.module.ui;

import android.view.View;
import android.widget.AdapterView;

import com.evnevik.player.module.model.DownVideo;
import com.evnevik.player.module.model.Source;
import com.evnevik.player.module.model.VideoDetail;
import com.evnevik.player.module.model.VideoSource;
import com.evnevik.player.module.play.VideoViewBuffer;

class OfflineEpisodeItemClickListener implements AdapterView.OnItemClickListener {
  final OfflineEpisodeListUi ui;

  OfflineEpisodeItemClickListener(OfflineEpisodeListUi ui) {
    this.ui = ui;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
    final DownVideo downVideo = ui.downVideos.get(pos);
    if (OfflineEpisodeListUi.editMode) {
      // Every entry whose id matches the tapped one is toggled, so duplicates of the same download
      // flip together.
      for (int i = 0; i < ui.downVideos.size(); i++) {
        DownVideo video = ui.downVideos.get(i);
        if (downVideo.getId() == video.getId()) {
          video.setIsselect(!(video.isIsselect()));
          ui.downVideos.set(i, video);
        }
      }
      // The set is cleared before collectSelected so it is rebuilt from the current flags instead
      // of added to; two selected items give the label 删除(2).
      ui.selectedIds.clear();
      ui.collectSelected();
      if (ui.selectedIds.size() > 0) {
        ui.selectDeleteView.setText("删除" + "(" + ui.selectedIds.size() + ")");
      } else {
        ui.selectDeleteView.setText("删除");
      }
      ui.adapter.notifyDataSetChanged();
    } else {
      // Only fields stored on the download are copied: the episode data goes into a Source and the
      // site data into a VideoSource, and both are then attached to the detail.
      VideoDetail detail = new VideoDetail();
      detail.setVid(downVideo.getVid());
      detail.setName(downVideo.getVideoName());
      detail.setVType(downVideo.getVType());

      detail.setLastNum(downVideo.getLastNum());
      Source episode = new Source();
      episode.setPname(downVideo.getPname());
      episode.setPvideourl(downVideo.getPvideourl());
      episode.setPdataurl(downVideo.getPdataurl());
      episode.setOrderid(downVideo.getOrderid());
      VideoSource source = new VideoSource();
      source.setEid(downVideo.getEid());
      source.setHost(downVideo.getHost());
      source.setTitle(downVideo.getTitle());
      source.setWebType(downVideo.getWebType());
      detail.setCurrentSource(episode);
      detail.setCurrentVideoSource(source);
      VideoViewBuffer.startPlayerOffline(ui, downVideo.getLocalSaveFilePath(), detail, false);
    }
  }
}
