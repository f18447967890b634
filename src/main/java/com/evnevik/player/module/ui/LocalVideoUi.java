/*
 * Shows two swipeable pages, a local video list and a folder view, under two tab labels with a
 * half-screen bar that slides under the active tab, plus a delete mode both pages share. initData
 * sets things up in order: layout, view lookup, indicator sizing, then the pager, which needs the
 * ViewPager found earlier. Tab taps, swipes, cancel and a finished delete all leave delete mode
 * the same way: isDeleteMode goes false, is pushed into the visible page's fragment through its
 * static setEditMode, and that page's adapter is refreshed. Page data is reached only through the
 * fragments' static fields, which this activity edits directly.
 */
package com.evnevik.player.module.ui;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnevik.player.R;
import com.evnevik.player.module.adapter.HotFragmentPagerAdapter;
import com.evnevik.player.module.base.BaseActivity;
import com.evnevik.player.module.home.LocalVideoFragment;
import com.evnevik.player.module.home.VideoFolderFragment;
import com.evnevik.player.module.util.ToastUtils;
import com.evnevik.player.module.util.ToastUtils.ToastType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Listens to clicks from the back area, both tab labels, the trash icon and the cancel and delete
 * menu entries; onClick dispatches on the view id.
 */
public class LocalVideoUi extends BaseActivity implements View.OnClickListener{
    /**
     * 视频列表对象
     */
    private ViewPager viewPager;
    /**
     * fragment滑动指示图片
     */
    private ImageView indicatorImage;
    /**
     * fragment对象
     */
    private ArrayList<Fragment> fragments;
    /**
     * 本地视频
     */
    private TextView localVideoText;
    /**
     * 视频目录
     */
    private TextView catalogueText;
    /**
     * 删除按钮图片
     */
    private ImageView deleteImage;
    /**
     * 取消布局
     */
    private LinearLayout cancelLayout;
    /**
     * 删除菜单布局
     */
    private LinearLayout menuLayout;
    /**
     * 删除按钮布局
     */
    private LinearLayout deleteLayout;
    /**
     * 删除显示字段
     */
    public static TextView deleteSelectText;
    /**
     * 是否处于删除模式
     */
    public static boolean  isDeleteMode = false;
    /**
     * 指示图片的平移动画
     */
    private Animation animation = null;
    /**
     * 指示图片宽度（屏幕宽度的一半）
     */
    private int indicatorWidth;
    /**
     * 选中Fragment的索引号
     */
    private int currentIndex = 0;
    /**
     * 指示图片的平移距离
     */
    private int offset,doubleOffset;
    
    /**
     * Set to the visible page's selectedPaths list itself, not a copy, so it empties whenever that
     * list is cleared after a delete.
     */
    List<String> pathsToDelete;

    
    /**
     * setupPager must come after initViews, since it attaches the adapter to the viewPager that
     * initViews looks up.
     */
    @Override
    protected void initData() {
        setContentView(R.layout.local_video_layout);
        initViews();
        setupIndicator();
        setupPager();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // isDeleteMode is static and outlives this activity; resetting it here means a later
        // instance starts outside delete mode.
        isDeleteMode = false;
    }
    /**
     * 初始化ViewPager
     */
    public void setupPager() {
        fragments = new ArrayList<Fragment>();
        LocalVideoFragment localVideoFragment = new LocalVideoFragment();
        VideoFolderFragment videoFolderFragment = new VideoFolderFragment();
        fragments.add(localVideoFragment);
        fragments.add(videoFolderFragment);
        HotFragmentPagerAdapter adapter = new HotFragmentPagerAdapter(getSupportFragmentManager(),fragments);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        // Keeps the tab colors, indicator and delete mode in step when the page changes by swipe
        // rather than by a tab tap.
        viewPager.setOnPageChangeListener(new TabPageChangeListener());
     
    }
    /**
     * 初始化滑动指示图片
     */
    private void setupIndicator() {
        indicatorImage = (ImageView)findViewById(R.id.indecator);
        DisplayMetrics display=new DisplayMetrics();
        WindowManager wm=getWindowManager();
        wm.getDefaultDisplay().getMetrics(display);
        int widthPixels = display.widthPixels;
        indicatorWidth = widthPixels/2;
        // The height of 5 is in raw pixels, so the bar looks thinner on denser screens.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(indicatorWidth, 5);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        indicatorImage.setLayoutParams(params);
        
        // Integer division and the cast give the same value here: an odd width such as 1081 yields
        // 540 for both indicatorWidth and offset.
        offset = (int) (widthPixels/2.0);
        doubleOffset = 2*offset;
        
        
    }
    /**
     * 初始化View
     */
    private void initViews() {
        viewPager = (ViewPager)findViewById(R.id.viewpager);
        indicatorImage = (ImageView)findViewById(R.id.indecator);
        localVideoText = (TextView)findViewById(R.id.local_video_view);
        findViewById(R.id.back_layout).setOnClickListener(this);
        localVideoText.setOnClickListener(this);
        // The local-video label starts highlighted because the pager opens on page 0 and
        // currentIndex starts at 0.
        localVideoText.setTextColor(getResources().getColor(R.color.search_button_color));
        catalogueText = (TextView)findViewById(R.id.catalogue_view);
        catalogueText.setOnClickListener(this);
        menuLayout = (LinearLayout)findViewById(R.id.menu_ll);
        deleteImage = (ImageView)findViewById(R.id.delete_image);
        cancelLayout = (LinearLayout)findViewById(R.id.cansel_id);
        deleteLayout = (LinearLayout)findViewById(R.id.delete_id);
        deleteSelectText = (TextView)findViewById(R.id.del_select_view);
        deleteImage.setOnClickListener(this);
        cancelLayout.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
        
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:
                finish();
                break;
            case R.id.local_video_view:
                // Only a change of tab slides the indicator; an older animation is not replayed.
                animation = null;
                if(currentIndex == 1){
                    currentIndex = 0;
                    // Slides the bar from x = offset back to 0; with offset 540 it moves 540
                    // pixels left.
                    animation = new TranslateAnimation(offset, 0, 0, 0);// 平移动画
                    localVideoText.setTextColor(getResources().getColor(R.color.search_button_color));
                    catalogueText.setTextColor(getResources().getColor(R.color.base_top_bg_color));
                }
                
                if (animation!=null) {
                    animation.setFillAfter(true);// True:图片停在动画结束位置
                    // 200 milliseconds, the same duration used for every slide in this class.
                    animation.setDuration(200);
                    indicatorImage.startAnimation(animation);
                }
                
                // Any tab tap, even on the tab already showing, leaves delete mode and restores
                // the normal trash icon; ticked paths stay in the fragments' selectedPaths lists.
                deleteImage.setImageDrawable(getResources().getDrawable(R.drawable.titlebar_delete));
                isDeleteMode = false;
                // Edit mode is switched off on the page showing before the switch; the static
                // adapter may be null, so it is checked before the refresh.
                if (viewPager.getCurrentItem() == 0) {
                    LocalVideoFragment.setEditMode(isDeleteMode);
                    if (LocalVideoFragment.adapter != null) {
                        LocalVideoFragment.adapter.notifyDataSetChanged();
                    }
                } else if (viewPager.getCurrentItem() == 1) {
                    VideoFolderFragment.setEditMode(isDeleteMode);
                    if (VideoFolderFragment.fileAdapter != null) {
                        VideoFolderFragment.fileAdapter.notifyDataSetChanged();
                    }
                }
                menuLayout.setVisibility(View.GONE);
                // When the page really changes, setCurrentItem leads to onPageSelected, which
                // repeats the color and delete-mode reset; currentIndex is already 0 by then, so
                // the slide is not played a second time.
                viewPager.setCurrentItem(0);
                break;
            // Mirror of the local-video branch: coming from page 0 the bar slides from 0 to offset
            // and the folder label takes the highlight color.
            case R.id.catalogue_view:
                animation = null;
                if (currentIndex == 0) {
                    currentIndex = 1;
                    animation = new TranslateAnimation(0, offset, 0, 0);
                    catalogueText.setTextColor(getResources().getColor(R.color.search_button_color));
                    localVideoText.setTextColor(getResources().getColor(R.color.base_top_bg_color));
                }
                if (animation != null) {
                    animation.setFillAfter(true);// True:图片停在动画结束位置
                    animation.setDuration(200);
                    indicatorImage.startAnimation(animation);
                }
                deleteImage.setImageDrawable(getResources().getDrawable(R.drawable.titlebar_delete));
                isDeleteMode = false;
                if (viewPager.getCurrentItem() == 0) {
                    LocalVideoFragment.setEditMode(isDeleteMode);
                    if (LocalVideoFragment.adapter != null) {
                        LocalVideoFragment.adapter.notifyDataSetChanged();
                    }
                } else if (viewPager.getCurrentItem() == 1) {
                    VideoFolderFragment.setEditMode(isDeleteMode);
                    if (VideoFolderFragment.fileAdapter != null) {
                        VideoFolderFragment.fileAdapter.notifyDataSetChanged();
                    }
                }
                menuLayout.setVisibility(View.GONE);
                // As above, the listener then sees currentIndex already at 1 and skips its own
                // slide.
                viewPager.setCurrentItem(1);
                break;
            // Cancel clears the ticks on both pages' data, whichever page is showing, and leaves
            // delete mode without deleting anything.
            case R.id.cansel_id:
                deleteImage.setImageDrawable(getResources().getDrawable(R.drawable.titlebar_delete));
                // The ticks and the selection are dropped, so a later delete removes only what is
                // ticked then.
                for (int i = 0; i < LocalVideoFragment.videos.size(); i++) {
                    LocalVideoFragment.videos.get(i).setIsselect(false);
                }
                for (int i = 0; i < VideoFolderFragment.fileList.size(); i++) {
                    VideoFolderFragment.fileList.get(i).setSelected(false);
                }
                LocalVideoFragment.selectedPaths.clear();
                VideoFolderFragment.selectedPaths.clear();
                // Puts the shared delete label back to its plain text.
                deleteSelectText.setText("删除");
                isDeleteMode = false;
                if (viewPager.getCurrentItem() == 0) {
                    LocalVideoFragment.setEditMode(isDeleteMode);
                    if (LocalVideoFragment.adapter != null) {
                        LocalVideoFragment.adapter.notifyDataSetChanged();
                    }
                } else if (viewPager.getCurrentItem() == 1) {
                    VideoFolderFragment.setEditMode(isDeleteMode);
                    if (VideoFolderFragment.fileAdapter != null) {
                        VideoFolderFragment.fileAdapter.notifyDataSetChanged();
                    }
                }
                menuLayout.setVisibility(View.GONE);
                break;
            // Deletes what the visible page has selected; with nothing selected it only shows a
            // toast and stays in delete mode with the menu open.
            case R.id.delete_id:/*判断要删除的操作*/
                if (viewPager.getCurrentItem() == 0) {
                    pathsToDelete = LocalVideoFragment.selectedPaths;
                    if (pathsToDelete.size() > 0) {
                        for (int i = 0; i < pathsToDelete.size(); i++) {
                            File file = new File(pathsToDelete.get(i));
                            // File.delete signals failure by returning false rather than throwing;
                            // that result is not checked, so the list entries below are removed
                            // either way.
                            file.delete();
                            // Each selected path is compared with every entry's getPath; on a
                            // match index j is removed from the videos list and the same index
                            // from the adapter's getPhotos list, which relies on both lists
                            // holding entries in the same order.
                            for (int j = 0; j < LocalVideoFragment.videos.size(); j++) {
                                if (pathsToDelete.get(i).equals(LocalVideoFragment.videos.get(j).getPath())) {
                                    LocalVideoFragment.videos.remove(j);
                                    LocalVideoFragment.adapter.getPhotos().remove(j);
                                }
                            }
                        }
                        // Clearing after the loop matters: pathsToDelete is this same list, so
                        // clearing it earlier would end the loop after the first path.
                        LocalVideoFragment.selectedPaths.clear();
                        deleteSelectText.setText("删除");
                        deleteImage.setImageDrawable(getResources().getDrawable(R.drawable.titlebar_delete));
                        isDeleteMode = false;
                        if (viewPager.getCurrentItem() == 0) {
                            LocalVideoFragment.setEditMode(isDeleteMode);
                            LocalVideoFragment.adapter.notifyDataSetChanged();
                        } else if (viewPager.getCurrentItem() == 1) {
                            VideoFolderFragment.setEditMode(isDeleteMode);
                            VideoFolderFragment.fileAdapter.notifyDataSetChanged();
                        }
                        menuLayout.setVisibility(View.GONE);
                    } else {
                        // Nothing ticked: only a toast, and delete mode stays on so items can
                        // still be picked.
                        ToastUtils.showStatusRes(R.string.select_del_video, ToastType.OK);
                    }
                } else if (viewPager.getCurrentItem() == 1) {
                    pathsToDelete = VideoFolderFragment.selectedPaths;
                    if (pathsToDelete.size() > 0) {
                        for (int i = 0; i < pathsToDelete.size(); i++) {
                            // Folder entries are removed through the fragment's fileManager by
                            // path instead of File.delete, then every fileList entry whose
                            // getFilePath matches is dropped.
                            VideoFolderFragment.fileManager.deleteByPath(pathsToDelete.get(i));
                            for (int j = 0; j < VideoFolderFragment.fileList.size(); j++) {
                                if (pathsToDelete.get(i).equals(VideoFolderFragment.fileList.get(j).getFilePath())) {
                                    VideoFolderFragment.fileList.remove(j);
                                }
                            }
                        }
                        // Cleared only after the loop, for the same reason as on page 0.
                        VideoFolderFragment.selectedPaths.clear();
                        deleteSelectText.setText("删除");
                        deleteImage.setImageDrawable(getResources().getDrawable(R.drawable.titlebar_delete));
                        isDeleteMode = false;
                        if (viewPager.getCurrentItem() == 0) {
                            LocalVideoFragment.setEditMode(isDeleteMode);
                            LocalVideoFragment.adapter.notifyDataSetChanged();
                        } else if (viewPager.getCurrentItem() == 1) {
                            VideoFolderFragment.setEditMode(isDeleteMode);
                            VideoFolderFragment.fileAdapter.notifyDataSetChanged();
                        }
                        menuLayout.setVisibility(View.GONE);

                    } else {
                        ToastUtils.showStatusRes(R.string.select_del_video, ToastType.OK);
                    }
                }
                break;
            // The trash icon works in two steps: the first tap switches to the pressed icon, shows
            // the menu and puts the visible page into edit mode; a tap while already in delete
            // mode runs the same deletion as the menu's delete entry.
            case R.id.delete_image:
                if (!isDeleteMode) {/* 进入删除模式 */
                    deleteImage.setImageDrawable(getResources().getDrawable(R.drawable.titlebar_delete_press));
                    menuLayout.setVisibility(View.VISIBLE);
                    isDeleteMode = true;
                    if (viewPager.getCurrentItem() == 0) {
                        LocalVideoFragment.setEditMode(isDeleteMode);
                        if (LocalVideoFragment.adapter != null) {
                            LocalVideoFragment.adapter.notifyDataSetChanged();
                        }
                    } else if (viewPager.getCurrentItem() == 1) {
                        VideoFolderFragment.setEditMode(isDeleteMode);
                        if (VideoFolderFragment.fileAdapter != null) {
                            VideoFolderFragment.fileAdapter.notifyDataSetChanged();
                        }
                    }
                } else { /*判断要删除的操作*/
                    // Second tap: deletes the visible page's selection exactly as the delete_id
                    // branch does, toasting instead when nothing is ticked.
                    if (viewPager.getCurrentItem() == 0) {
                        pathsToDelete = LocalVideoFragment.selectedPaths;
                        if (pathsToDelete.size() > 0) {
                            for (int i = 0; i < pathsToDelete.size(); i++) {
                                File file = new File(pathsToDelete.get(i));
                                file.delete();
                                for (int j = 0; j < LocalVideoFragment.videos.size(); j++) {
                                    if (pathsToDelete.get(i).equals(LocalVideoFragment.videos.get(j).getPath())) {
                                        LocalVideoFragment.videos.remove(j);
                                        LocalVideoFragment.adapter.getPhotos().remove(j);
                                    }
                                }
                            }
                            LocalVideoFragment.selectedPaths.clear();
                            deleteSelectText.setText("删除");
                            deleteImage.setImageDrawable(getResources().getDrawable(R.drawable.titlebar_delete));
                            isDeleteMode = false;
                            if (viewPager.getCurrentItem() == 0) {
                                LocalVideoFragment.setEditMode(isDeleteMode);
                                LocalVideoFragment.adapter.notifyDataSetChanged();
                            } else if (viewPager.getCurrentItem() == 1) {
                                VideoFolderFragment.setEditMode(isDeleteMode);
                                VideoFolderFragment.fileAdapter.notifyDataSetChanged();
                            }
                            menuLayout.setVisibility(View.GONE);
                        } else {
                            ToastUtils.showStatusRes(R.string.select_del_video, ToastType.OK);
                        }

                    } else if (viewPager.getCurrentItem() == 1) {
                        pathsToDelete = VideoFolderFragment.selectedPaths;
                        if (pathsToDelete.size() > 0) {
                            for (int i = 0; i < pathsToDelete.size(); i++) {
                                VideoFolderFragment.fileManager.deleteByPath(pathsToDelete.get(i));
                                for (int j = 0; j < VideoFolderFragment.fileList.size(); j++) {
                                    if (pathsToDelete.get(i).equals(VideoFolderFragment.fileList.get(j).getFilePath())) {
                                        VideoFolderFragment.fileList.remove(j);
                                    }
                                }
                            }
                            VideoFolderFragment.selectedPaths.clear();
                            deleteSelectText.setText("删除");
                            deleteImage.setImageDrawable(getResources().getDrawable(R.drawable.titlebar_delete));
                            isDeleteMode = false;
                            if (viewPager.getCurrentItem() == 0) {
                                LocalVideoFragment.setEditMode(isDeleteMode);
                                LocalVideoFragment.adapter.notifyDataSetChanged();
                            } else if (viewPager.getCurrentItem() == 1) {
                                VideoFolderFragment.setEditMode(isDeleteMode);
                                VideoFolderFragment.fileAdapter.notifyDataSetChanged();
                            }
                            menuLayout.setVisibility(View.GONE);
                        } else {
                            ToastUtils.showStatusRes(R.string.select_del_video, ToastType.OK);
                        }
                    }

                }
                break;

            default:
                break;
        }
        
        
    }
    
    /**
     * Inner, non-static class so it can reach the activity's views, offset and currentIndex; only
     * onPageSelected does any work.
     */
    public class TabPageChangeListener implements ViewPager.OnPageChangeListener{
        
        @Override
        public void onPageScrollStateChanged(int state) {
            
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            
        }

        @Override
        public void onPageSelected(int position) {
            // currentIndex guards the slide: when a tab tap has already moved it to this page, the
            // colors and animation are left alone.
            switch (position) {
                case 0:
                    if (currentIndex == 1) {
                        // From page 1 to 0 the bar moves from x = offset to 0, and currentIndex is
                        // updated so a repeat selection does not slide again.
                        Animation animation = new TranslateAnimation(offset, 0, 0, 0);// 平移动画
                        localVideoText.setTextColor(getResources().getColor(R.color.search_button_color));
                        catalogueText.setTextColor(getResources().getColor(R.color.base_top_bg_color));
                        currentIndex = position;// 更新当前ViewPager页面位置的编号
                        animation.setFillAfter(true);// True:图片停在动画结束位置
                        animation.setDuration(200);
                        indicatorImage.startAnimation(animation);// 开始动画
                    }
                    break;
                case 1:
                    if (currentIndex == 0) {
                        // From page 0 to 1 the bar moves from 0 to offset, e.g. 0 to 540 pixels on
                        // a 1080-pixel screen.
                        Animation animation = new TranslateAnimation(0, offset, 0, 0);
                        localVideoText.setTextColor(getResources().getColor(R.color.base_top_bg_color));
                        catalogueText.setTextColor(getResources().getColor(R.color.search_button_color));
                        currentIndex = position;// 更新当前ViewPager页面位置的编号
                        animation.setFillAfter(true);// True:图片停在动画结束位置
                        animation.setDuration(200);// 平移动画所需时间
                        indicatorImage.startAnimation(animation);// 开始动画
                    }
                    break;
            }
            // Every page selection, whether by swipe or by a tab tap, leaves delete mode and hides
            // the menu; selected paths are not cleared here.
            deleteImage.setImageDrawable(getResources().getDrawable(R.drawable.titlebar_delete));
            isDeleteMode = false;
            if (viewPager.getCurrentItem() == 0) {
                LocalVideoFragment.setEditMode(isDeleteMode);
                if (LocalVideoFragment.adapter != null) {
                    LocalVideoFragment.adapter.notifyDataSetChanged();
                }
            } else if (viewPager.getCurrentItem() == 1) {
                VideoFolderFragment.setEditMode(isDeleteMode);
                if (VideoFolderFragment.fileAdapter != null) {
                    VideoFolderFragment.fileAdapter.notifyDataSetChanged();
                }
            }
            menuLayout.setVisibility(View.GONE);
        }
        
    }
}
