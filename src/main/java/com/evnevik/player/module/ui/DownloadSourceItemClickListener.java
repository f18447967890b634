/*
 * Applies the video source the user taps in a source-picker list: it records the choice on the
 * episode screen, marks it selected in the shared list, updates the shown source name and logo,
 * asks the server for that source's details, and closes the dialog. All state goes into fields of
 * the EpisodeListUi passed in.
 */
package com.evnevik.player.module.ui;

import android.view.View;
import android.widget.AdapterView;

import com.evnevik.player.R;
import com.evnevik.player.module.adapter.VideoSourceAdapter;
import com.evnevik.player.module.http.HttpMethod;
import com.evnevik.player.module.model.VideoSource;
import com.evnevik.player.module.util.ApiUrls;
import com.evnevik.player.module.widget.CommonDialog;
import com.loopj.android.http.RequestParams;

import java.util.Map;

class DownloadSourceItemClickListener implements AdapterView.OnItemClickListener {
    final CommonDialog dialog;
    final EpisodeListUi episodeListUi;

    DownloadSourceItemClickListener(EpisodeListUi episodeListUi, CommonDialog dialog) {
        this.episodeListUi = episodeListUi;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position must index videoSources; each field below reads the same entry.
        episodeListUi.webType = episodeListUi.videoSources.get(position).getWebType();
        episodeListUi.videoDetail.setCurrentVideoSource(episodeListUi.videoSources.get(position));
        episodeListUi.currentVideoSource = episodeListUi.videoSources.get(position);
        episodeListUi.sid = episodeListUi.currentVideoSource.getEid();
        VideoSource videoSource = episodeListUi.videoSources.get(position);

        // Selection is matched by eid, so every entry whose eid equals the tapped one is marked
        // selected and all others are cleared.
        for (int i = 0; i < episodeListUi.videoSources.size(); i++) {
            VideoSource s = episodeListUi.videoSources.get(i);
            if (s.getEid().equals(videoSource.getEid())) {
                s.setSelect(true);
            } else {
                s.setSelect(false);
            }
            episodeListUi.videoSources.set(i, s);
        }
        episodeListUi.videoSources.set(position, videoSource);

        Map<String, Map<String, Integer>> source2Resource = VideoSourceAdapter.initFromSource();
        // Looks up the display name and logo by the source's host.
        Map<String, Integer> m = source2Resource.get(episodeListUi.videoDetail.getCurrentVideoSource().getHost());

        if (m != null) {
            // If the host maps to several entries, the last one iterated wins.
            for (Map.Entry<String, Integer> entry : m.entrySet()) {
                episodeListUi.videoFromView.setText(entry.getKey());
                episodeListUi.sourceLogo.setBackgroundResource(entry.getValue());
            }
        } else {
            // With no mapping for the host, the raw host string is shown with the generic logo.
            episodeListUi.videoFromView.setText(episodeListUi.videoDetail.getCurrentVideoSource().getHost());
            episodeListUi.sourceLogo.setBackgroundResource(R.drawable.source_other);
        }

        // The eid is concatenated without quotes: eid "42" gives data {"eid":42}.
        RequestParams params = new RequestParams("data", "{\"eid\":" + episodeListUi.videoSources.get(position).getEid() + "}");
        // Tagged with REQUEST_SOURCES so the response can be told apart from other requests on the
        // same helper.
        episodeListUi.getHttpHelper().send(EpisodeListUi.REQUEST_SOURCES, ApiUrls.API_DETAIL_SOURCES, HttpMethod.POST, params);
        dialog.dismiss();
        dialog.cancel();
    }
}
