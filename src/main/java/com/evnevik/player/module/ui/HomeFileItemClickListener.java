/*
 * Opens SelectedFileVideoActivity for the tapped folder entry on the home screen.
 */
package com.evnevik.player.module.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.evnevik.player.module.file.FileEntry;

class HomeFileItemClickListener implements AdapterView.OnItemClickListener {
    final HomeActivity homeActivity;

    HomeFileItemClickListener(HomeActivity homeActivity) {
        this.homeActivity = homeActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions index the static fileItems list, the same list the file adapter is built from.
        FileEntry fileEntry = HomeActivity.fileItems.get(position);
        Intent intent = new Intent(homeActivity, SelectedFileVideoActivity.class);
        // The receiving screen must read these same extra keys: "path", "isRootFile", "fileName"
        // and "number".
        intent.putExtra("path", fileEntry.filePath);
        intent.putExtra("isRootFile", fileEntry.isRootFile);
        intent.putExtra("fileName", fileEntry.fileName);
        intent.putExtra("number", fileEntry.videoCount);
        homeActivity.startActivity(intent);
    }
}
