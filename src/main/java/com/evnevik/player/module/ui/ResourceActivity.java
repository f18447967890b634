/*
 * Shows the saved favourite videos in a list, lets the user tick and delete them in an edit mode,
 * and opens a video search in a web view. onResume rereads the favourites from VideoFavDao and
 * rebuilds the adapter, so the list matches the database each time the screen returns. Edit mode
 * lives in the static editMode flag. The title-bar icon turns it on, and the cancel and delete
 * actions turn it off; each change is passed to the adapter through setVisit, followed by a
 * redraw. Deletion gathers the ticked URLs into selectedUrls, removes each one from the database,
 * and mirrors each success in the in-memory favourites list.
 */
package com.evnevik.player.module.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evnevik.player.R;
import com.evnevik.player.module.adapter.SaveWebsiteAdapter;
import com.evnevik.player.module.base.BaseAsyncHttpActivity;
import com.evnevik.player.module.db.VideoFavDao;
import com.evnevik.player.module.model.VideoFavModel;
import com.evnevik.player.module.util.ToastUtils;
import com.evnevik.player.module.webview.PlayWebView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class ResourceActivity extends BaseAsyncHttpActivity implements View.OnClickListener {
    private LinearLayout backLayout;
    private EditText keywordEdit;
    private ImageView deleteImage;
    private LinearLayout menuLayout, deleteLayout, cancelLayout;
    private ListView listView;
    TextView deleteLabel;
    private String keyword = "";
    List<VideoFavModel> favorites = new ArrayList<>();
    /**
     * Filled by collectSelectedUrls, which only appends, so every caller clears it first.
     */
    List<String> selectedUrls = new ArrayList<>();
    SaveWebsiteAdapter websiteAdapter;
    /**
     * Static, so one value is shared by every instance of this screen; onDestroy resets it to
     * false so a new instance starts outside edit mode.
     */
    public static boolean editMode = false;
    /**
     * Static list that initData replaces with a new one holding only the newest instance;
     * onDestroy sets it back to null.
     */
    public static List<Activity> activeActivities;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        editMode = false;
        activeActivities = null;
    }

    /**
     * The network callbacks are left empty because this screen reads its favourites from the local
     * database.
     */
    @Override
    public void onRequestSuccess(int requestCode, int statusCode, Header[] headers, String responseString) {

    }

    @Override
    public void onRequestFailure(int requestCode, int statusCode, Header[] headers, String responseString) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume rereads every favourite and builds a new adapter with the current edit mode,
        // so the tick state comes from the freshly loaded models.
        favorites = VideoFavDao.getInstance(ResourceActivity.this).getAllFavs();
        websiteAdapter = new SaveWebsiteAdapter(favorites, ResourceActivity.this, editMode);
        listView.setAdapter(websiteAdapter);
        // The delete icon is shown only when at least one favourite exists.
        if (favorites.size() > 0) {
            deleteImage.setVisibility(View.VISIBLE);
        } else {
            deleteImage.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        // The layout must be set before initViews, or its findViewById calls would find no views.
        setContentView(R.layout.resource_layout);
        initViews();
        activeActivities = new ArrayList<>();
        activeActivities.add(this);
    }

    // Gathers the URLs of all favourites ticked in edit mode
    final void collectSelectedUrls() {
        // Appends without clearing, so two calls without a clear in between list each ticked URL
        // twice.
        for (VideoFavModel model : favorites) {
            if (model.isIsselect()) {
                selectedUrls.add(model.getUrl());
            }
        }
    }

    private void initViews() {
        keywordEdit = (EditText) findViewById(R.id.keyword_edit);
        listView = (ListView) findViewById(R.id.listView);
        deleteImage = (ImageView) findViewById(R.id.chasing_delete);
        menuLayout = (LinearLayout) findViewById(R.id.menu_ll);
        cancelLayout = (LinearLayout) findViewById(R.id.cansel_id);
        deleteLayout = (LinearLayout) findViewById(R.id.delete_id);
        deleteLabel = (TextView) findViewById(R.id.del_select_view);

        cancelLayout.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
        findViewById(R.id.back_layout).setOnClickListener(this);
        findViewById(R.id.baiduSearch).setOnClickListener(this);
        deleteImage.setOnClickListener(this);
        listView.setOnItemClickListener(new ResourceItemClickListener(this));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_layout:
                finish();
                break;
            // Cancel leaves edit mode without deleting anything, drops the ticks, and tells the
            // adapter so the rows redraw.
            case R.id.cansel_id:
                deleteImage.setImageDrawable(getResources().getDrawable(R.drawable.titlebar_delete));
                for (VideoFavModel model : favorites) {
                    model.setIsselect(false);
                }
                deleteLabel.setText("删除");
                editMode = false;
                websiteAdapter.setVisit(editMode);
                websiteAdapter.notifyDataSetChanged();
                menuLayout.setVisibility(View.GONE);
                break;
            case R.id.delete_id:
                // Cleared before gathering so URLs from an earlier attempt are not removed again.
                selectedUrls.clear();
                collectSelectedUrls();
                // With nothing ticked, the screen stays in edit mode and only a toast is shown.
                if (selectedUrls.size() > 0) {
                    for (int i = 0; i < selectedUrls.size(); i++) {
                        boolean result = VideoFavDao.getInstance(ResourceActivity.this).removeFav(selectedUrls.get(i));
                        // A failed removal shows an error and stops the loop, leaving later URLs
                        // in the database, yet the code below still leaves edit mode.
                        if (!result) {
                            ToastUtils.showStatusRes(R.string.del_collect_error, ToastUtils.ToastType.ERROR);
                            break;
                        } else {
                            // Mirrors the database removal in the shown list by dropping the entry
                            // whose URL matches, so no reload is needed; removing u2 from [u1, u2,
                            // u3] leaves [u1, u3].
                            for (int t = 0; t < favorites.size(); t++) {
                                if (selectedUrls.get(i).equals(favorites.get(t).getUrl())) {
                                    favorites.remove(t);
                                }
                            }
                        }
                    }
                    deleteImage.setImageDrawable(getResources().getDrawable(R.drawable.titlebar_delete));
                    editMode = false;
                    selectedUrls.clear();
                    // The icon hides once the last favourite is gone.
                    if (favorites.size() > 0) {
                        deleteImage.setVisibility(View.VISIBLE);
                    } else {
                        deleteImage.setVisibility(View.GONE);
                    }
                    websiteAdapter.setVisit(editMode);
                    websiteAdapter.notifyDataSetChanged();
                    deleteLabel.setText("删除");
                    menuLayout.setVisibility(View.GONE);

                } else {
                    ToastUtils.showStatusRes(R.string.select_del_video, ToastUtils.ToastType.OK);
                }

                break;
            case R.id.chasing_delete:
                // The first tap enters edit mode, showing the pressed icon and the menu bar and
                // passing the flag to the adapter.
                if (!editMode) {
                    deleteImage.setImageDrawable(getResources().getDrawable(R.drawable.titlebar_delete_press));
                    menuLayout.setVisibility(View.VISIBLE);
                    editMode = true;
                    websiteAdapter.notifyDataSetChanged();
                    websiteAdapter.setVisit(editMode);

                } else {
                    selectedUrls.clear();
                    collectSelectedUrls();
                    if (selectedUrls.size() > 0) {
                        for (int i = 0; i < selectedUrls.size(); i++) {
                            boolean result = VideoFavDao.getInstance(ResourceActivity.this).removeFav(selectedUrls.get(i));
                            if (!result) {
                                ToastUtils.showStatusRes(R.string.del_collect_error, ToastUtils.ToastType.ERROR);
                                break;
                            } else {
                                for (int t = 0; t < favorites.size(); t++) {
                                    if (selectedUrls.get(i).equals(favorites.get(t).getUrl())) {
                                        favorites.remove(t);
                                    }
                                }
                            }
                        }
                        deleteImage.setImageDrawable(getResources().getDrawable(R.drawable.titlebar_delete));
                        editMode = false;
                        if (favorites.size() > 0) {
                            deleteImage.setVisibility(View.VISIBLE);
                        } else {
                            deleteImage.setVisibility(View.GONE);
                        }
                        selectedUrls.clear();
                        websiteAdapter.setVisit(editMode);
                        websiteAdapter.notifyDataSetChanged();
                        deleteLabel.setText("删除");
                        menuLayout.setVisibility(View.GONE);
                    } else {
                        ToastUtils.showStatusRes(R.string.select_del_video, ToastUtils.ToastType.OK);
                    }

                }
                break;
            case R.id.baiduSearch:
                // An empty entry falls back to the hint text from resources, so a search is always
                // sent with some keyword.
                keyword = keywordEdit.getText().toString().trim();
                if (keyword == null || keyword.equals("")) {
                    keyword = getResources().getString(R.string.commom_title_edit_hint_text);
                }
                Intent intent = new Intent(this, PlayWebView.class);
                // The keyword is URL-encoded in the default charset, which is UTF-8 on Android, as
                // ie=utf-8 says.
                intent.putExtra("url", "http://v.baidu.com/v?word=" + URLEncoder.encode(keyword) + "&ie=utf-8");
                startActivity(intent);
                break;
        }
    }
}
