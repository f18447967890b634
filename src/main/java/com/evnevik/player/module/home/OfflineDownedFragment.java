/*
 * Shows a grid of downloads whose DownVideoDao state is 3, with a browse mode and an edit mode for
 * choosing items. initData loads the list and the adapter; refreshDownloads and selectAll rebuild
 * the adapter, while selectOrOpen toggles one item in place. Selection lives in the DownVideo
 * isselect flags and is mirrored into the public static selectedVids and selectedNames lists,
 * which collectSelected rebuilds; editMode is static too, so all instances share one mode. In edit
 * mode a tap also rewrites the delete label on OfflineVideoUi.delSelectView.
 */
package com.evnevik.player.module.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.evnevik.player.R;
import com.evnevik.player.module.adapter.VideoDownloadedAdapter;
import com.evnevik.player.module.base.BaseAsyncHttpFragment;
import com.evnevik.player.module.db.DownVideoDao;
import com.evnevik.player.module.model.DownVideo;
import com.evnevik.player.module.ui.OfflineEpisodeListUi;
import com.evnevik.player.module.ui.OfflineVideoUi;
import com.evnevik.player.module.util.DownloadFileUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class OfflineDownedFragment extends BaseAsyncHttpFragment implements AdapterView.OnItemClickListener {

    private GridView gridView;
    public TextView emptyTipView;
    private List<DownVideo> downVideoList = new ArrayList<DownVideo>();
    private VideoDownloadedAdapter adapter;
    private  Activity mActivity;
    /**
     * Static, so setEditMode and refreshDownloads change it for every instance, even though they
     * write it through this.
     */
    public static boolean editMode = false;
    /**
     * Parallel to selectedNames index by index; a vid shared by two selected items appears twice.
     */
    public static List<String> selectedVids = new ArrayList<String>();
    public static List<String> selectedNames=new ArrayList<String>();

    public void setEditMode(boolean editMode) {
        // The adapter is told the new mode and redrawn without reloading the list.
        this.editMode = editMode;
        if(adapter != null){
            adapter.setIsvisit(editMode);
            adapter.notifyDataSetChanged();
        }
    }

    public void reloadDownloadList(){
        refreshDownloads(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.offline_downed_ui;
    }

    @Override
    protected void initData() {
        emptyTipView = (TextView) findViewById(R.id.normal_tip_view);
        gridView = (GridView) findViewById(R.id.offline_downed_gridview);
        mActivity = getActivity();
        // Loaded directly instead of through refreshDownloads, so the static selection lists are
        // not cleared on first load.
        downVideoList=DownVideoDao.getInstance(getActivity()).queryByState(3);
        gridView.setOnItemClickListener(this);
        // With an empty list no adapter is set yet; refreshDownloads sets one once there are
        // downloads.
        if (downVideoList.size() <= 0) {
            emptyTipView.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);
        } else {
            emptyTipView.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
            adapter = new VideoDownloadedAdapter(mActivity, downVideoList,editMode);
            gridView.setAdapter(adapter);
        }
    }

    /**
     * Leaving edit mode reloads from the database, unticked, and drops the selection. In edit mode
     * the in-memory list is kept with its selection flags. Views are looked up again if initData
     * has not yet run. A new adapter is built each time so it picks up the current editMode.
     */
    public void refreshDownloads(boolean editMode){
        try {
            this.editMode = editMode;
            if(!editMode){
                downVideoList = DownVideoDao.getInstance(mActivity).queryByState(3);
                selectedVids.clear();
                selectedNames.clear();
            }
            if(null==emptyTipView){
                emptyTipView = (TextView) findViewById(R.id.normal_tip_view);
                gridView = (GridView) findViewById(R.id.offline_downed_gridview);
            }
            // A null list from the query is treated like an empty one.
            if (downVideoList != null && downVideoList.size() > 0) {
                emptyTipView.setVisibility(View.GONE);
                gridView.setVisibility(View.VISIBLE);

                    adapter = new VideoDownloadedAdapter(mActivity, downVideoList, editMode);
                    gridView.setAdapter(adapter);

            } else {
                emptyTipView.setVisibility(View.VISIBLE);
                gridView.setVisibility(View.GONE);
            }

        } catch (Exception e) {
        }
    }

    public void selectAll(boolean selected){
        // Cleared first because collectSelected appends; with selected false every flag is reset
        // and both lists end empty, and with three items and true each list ends with three
        // entries.
        selectedVids.clear();
        selectedNames.clear();
        for(int i=0;i<downVideoList.size();i++){
            DownVideo downVideo=downVideoList.get(i);
            downVideo.setIsselect(selected);
            downVideoList.set(i,downVideo);
        }
        collectSelected();
        // A new adapter over the same list shows the changed flags and picks up the current static
        // editMode.
        adapter = new VideoDownloadedAdapter(mActivity, downVideoList, editMode);
        gridView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes downVideoList directly, which holds because every adapter here is built
        // over that same list.
        DownVideo downVideo = downVideoList.get(position);
   selectOrOpen(downVideo);
    }
    private void selectOrOpen(DownVideo downVideo){
        if (editMode) {
            for(int i=0;i<downVideoList.size();i++){
                DownVideo video=downVideoList.get(i);
                // Matched by database id, not vid, so only the tapped download flips even when
                // others share its vid.
                if(downVideo.getId()==video.getId()){
                    video.setIsselect(!video.isIsselect());
                    downVideoList.set(i,video);
                }
            }
            // The selection is rebuilt from the flags after each toggle: with two items ticked the
            // label reads 删除(2), and with none it drops back to plain 删除.
            selectedVids.clear();
            selectedNames.clear();
            collectSelected();
            if(selectedVids.size()>0){
                OfflineVideoUi.delSelectView.setText("删除("+selectedVids.size()+")");
            }else{
                OfflineVideoUi.delSelectView.setText("删除");
            }
            adapter.notifyDataSetChanged();
        } else {
            // Outside edit mode the tap opens the episode list, passing the video's vid, name, sid
            // and webType as extras.
            Intent i = new Intent(getActivity(), OfflineEpisodeListUi.class);
            i.putExtra("vid", downVideo.getVid());
            i.putExtra("videoName", downVideo.getVideoName());
            i.putExtra("sid", downVideo.getSid());
            i.putExtra("webType", downVideo.getWebType());
            startActivity(i);
        }
    }
    /**
     * Appends rather than replaces, so callers clear selectedVids and selectedNames first. File
     * names drop spaces: "My Show" with pname "Ep 1" gives "MyShow_Ep1" plus the extension taken
     * from the download URL.
     */
    private void collectSelected() {
        for (int i = 0; i < downVideoList.size(); i++) {
            DownVideo videoItem = downVideoList.get(i);
            if (videoItem.isIsselect()) {
                selectedVids.add(videoItem.getVid());
                String fileName = videoItem.getVideoName().replace(" ","") + "_" + videoItem.getPname().replace(" ","") + DownloadFileUtils.getVideoExtension(videoItem.getDownloadUrl());
                selectedNames.add(fileName);
            }
        }
    }
    @Override
    public void onRequestSuccess(int requestId, int statusCode, Header[] headers, String response) {

    }

    @Override
    public void onRequestFailure(int requestId, int statusCode, Header[] headers, String response) {

    }
}
