/*
 * Lists saved favourite videos and opens one in PlayWebView when tapped. initData sets the layout,
 * finds the views and attaches the click, long-press and back listeners. Each time the screen
 * resumes, onResume reloads every favourite from VideoFavDao, so changes made elsewhere appear. It
 * then either binds a fresh adapter over the loaded list or hides the list and shows the empty
 * tip.
 */
package com.evnevik.player.module.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evnevik.player.R;
import com.evnevik.player.module.adapter.VideoFavAdapter;
import com.evnevik.player.module.base.BaseAsyncHttpActivity;
import com.evnevik.player.module.db.VideoFavDao;
import com.evnevik.player.module.model.VideoFavModel;
import com.evnevik.player.module.webview.PlayWebView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 *
 * 功能描述： 视频收藏
 *
 */
public class VideoFavActivity extends BaseAsyncHttpActivity implements AdapterView.OnItemClickListener {

    private TextView emptyTipView;

    private ListView listView;
    VideoFavAdapter adapter;
    List<VideoFavModel> videoFavLists = new ArrayList<VideoFavModel>();


    private LinearLayout backLayout;



    private void initView() {
        listView = (ListView) findViewById(R.id.play_video_listview);
        listView.setOnItemClickListener(VideoFavActivity.this);
        emptyTipView = (TextView) findViewById(R.id.normal_tip_view);
        backLayout = (LinearLayout) findViewById(R.id.back_layout);
        backLayout.setOnClickListener(new BackClickListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        VideoFavDao favDao = VideoFavDao.getInstance(this);
        // The list is replaced rather than appended to, so repeated resumes do not duplicate
        // entries.
        videoFavLists = favDao.getAllFavs();
        // With no favourites the list view is hidden, but it keeps whatever adapter was bound
        // before.
        if (videoFavLists.size() > 0) {
            listView.setVisibility(View.VISIBLE);
            emptyTipView.setVisibility(View.GONE);
            bindAdapter();
        } else {
            listView.setVisibility(View.GONE);
            emptyTipView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 绑定Adapter
     */
    public void bindAdapter() {
        // A new adapter is built on every call, over the list just loaded, instead of refreshing
        // the old one.
        adapter = new VideoFavAdapter(this, videoFavLists, false);
        listView.setAdapter(adapter);
    }

    @Override
    public void onRequestSuccess(int flag, int statusCode, Header[] headers, String responseBody) {

    }

    @Override
    public void onRequestFailure(int flag, int statusCode, Header[] headers, String responseBody) {

    }

    @Override
    protected void initData() {
        setContentView(R.layout.activity_videofav);
        initView();
        listView.setOnItemLongClickListener(new FavDeleteLongClickListener(this));

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Intent intent = new Intent(this, PlayWebView.class);
        // The position indexes videoFavLists, which is the list the current adapter was built
        // from, so tapped rows match their entries.
        intent.putExtra("url", videoFavLists.get(position).getUrl());
        startActivity(intent);


    }
}
