/*
 * Handles taps on the favourites list. In edit mode, set by ResourceActivity's static editMode
 * flag, it toggles every favourite with the tapped id, rebuilds selectedUrls and updates the
 * delete label. Otherwise it opens the favourite's URL in PlayWebView, passing it as the "url"
 * extra.
 */
package com.evnevik.player.module.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.evnevik.player.module.model.VideoFavModel;
import com.evnevik.player.module.webview.PlayWebView;

class ResourceItemClickListener implements AdapterView.OnItemClickListener {
  final ResourceActivity activity;

  ResourceItemClickListener(ResourceActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
    final VideoFavModel tapped = activity.favorites.get(pos);
    if (ResourceActivity.editMode) {
      for (int i = 0; i < activity.favorites.size(); i++) {
        VideoFavModel favorite = activity.favorites.get(i);
        if (tapped.getId() == favorite.getId()) {
          favorite.setIsselect(!(favorite.isIsselect()));
          activity.favorites.set(i, favorite);
        }
      }
      activity.websiteAdapter.notifyDataSetChanged();
      // The set is cleared before collectSelectedUrls so the label count, for example 删除(2),
      // reflects only the current selection flags.
      activity.selectedUrls.clear();
      activity.collectSelectedUrls();
      if (activity.selectedUrls.size() > 0) {
        activity.deleteLabel.setText("删除" + "(" + activity.selectedUrls.size() + ")");
      } else {
        activity.deleteLabel.setText("删除");
      }

    } else {
      VideoFavModel videoFavModel = activity.favorites.get(pos);
      Intent intent = new Intent(activity, PlayWebView.class);
      intent.putExtra("url", videoFavModel.getUrl());
      activity.startActivity(intent);
    }
  }
}
