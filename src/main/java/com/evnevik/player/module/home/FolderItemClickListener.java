/*
 * Handles a tap on a folder row. In delete mode it flips the selected flag of the tapped folder,
 * redraws the list, rebuilds selectedPaths and shows their count on LocalVideoUi.deleteSelectText.
 * Otherwise it opens SelectedFileVideoActivity with the folder's path, root flag, name and video
 * count.
 */
package com.evnevik.player.module.home;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.evnevik.player.module.file.FileEntry;
import com.evnevik.player.module.ui.LocalVideoUi;
import com.evnevik.player.module.ui.SelectedFileVideoActivity;

class FolderItemClickListener
        implements android.widget.AdapterView.OnItemClickListener {
    final VideoFolderFragment fragment;

    FolderItemClickListener(VideoFolderFragment videofolderfragment) {
        fragment = videofolderfragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FileEntry fileEntry = VideoFolderFragment.fileList.get(position);
        // Selection mode follows LocalVideoUi.isDeleteMode, while the adapter's visibility flag
        // follows VideoFolderFragment.editMode.
        if (LocalVideoUi.isDeleteMode) {
            Log.e("static", "编辑模式");
            //在此处需要更改对象的值
            for (int j = 0; j < VideoFolderFragment.fileList.size(); j++) {
                FileEntry entry = VideoFolderFragment.fileList.get(j);
                if (fileEntry.getFilePath().equals(entry.getFilePath())) {
                    entry.setSelected(!entry.isSelected());
                    VideoFolderFragment.fileList.set(j, entry);
                    Log.e("onItemClick", "被选中项：" + j);
                }
            }
            //listview数据对象改变后，刷新listview
            VideoFolderFragment.fileAdapter.setVisit(VideoFolderFragment.editMode);
            VideoFolderFragment.fileAdapter.notifyDataSetChanged();
            // collectSelectedPaths only appends, so without this clear each tap would add the same
            // paths again.
            VideoFolderFragment.selectedPaths.clear();
            fragment.collectSelectedPaths();
            if (VideoFolderFragment.selectedPaths.size() > 0) {
                // Example: two ticked entries give the label 删除(2); none gives plain 删除.
                LocalVideoUi.deleteSelectText.setText("删除(" + VideoFolderFragment.selectedPaths.size() + ")");
            } else {
                LocalVideoUi.deleteSelectText.setText("删除");
            }
        } else {
            Intent intent = new Intent(fragment.getActivity(), SelectedFileVideoActivity.class);
            intent.putExtra("path", fileEntry.filePath);
            intent.putExtra("isRootFile", fileEntry.isRootFile);
            intent.putExtra("fileName", fileEntry.fileName);
            intent.putExtra("number", fileEntry.videoCount);
            fragment.startActivity(intent);
        }
    }
}
