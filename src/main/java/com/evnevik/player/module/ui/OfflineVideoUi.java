/*
 * Hosts a two-page ViewPager, with page 0 holding an OfflineDowningVideoActivity fragment and page
 * 1 an OfflineDownedFragment, under two tab labels and a half-width indicator bar that slides
 * between them. Tapping a tab and swiping a page both update currentTabIndex, recolor the labels
 * and move the indicator by indicatorOffset pixels, then leave edit mode. The delete image toggles
 * edit mode on the current page's fragment. A second press, or the menu's delete button, deletes
 * that page's selection through DownVideoDao, reading it from static lists on the two fragment
 * classes. isEditMode is static, so onDestroy puts it back to false for the next instance.
 */
package com.evnevik.player.module.ui;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evnevik.player.R;
import com.evnevik.player.module.adapter.HotFragmentPagerAdapter;
import com.evnevik.player.module.base.BaseActivity;
import com.evnevik.player.module.db.DownVideoDao;
import com.evnevik.player.module.home.OfflineDownedFragment;
import com.evnevik.player.module.model.DownVideo;
import com.evnevik.player.module.util.StorageUtils;
import com.evnevik.player.module.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class OfflineVideoUi extends BaseActivity implements OnClickListener {

	private ImageView indicatorView;
	private ViewPager viewPager;
	private TextView localVideoTab;
	private TextView catalogueTab;
	
	/**
	 * Index of the highlighted tab, 0 or 1. The slide direction depends on it, and selecting the
	 * tab that is already current starts no animation.
	 */
	private int currentTabIndex = 0;

	/**
	 * Pixels the indicator moves between tabs, set in initIndicator to half the screen width, e.g.
	 * 540 on a 1080-pixel-wide screen.
	 */
	private int indicatorOffset = 0;

	private int indicatorTravel;

	/**
	 * Width given to the indicator so that it spans exactly one of the two tabs.
	 */
	private int halfWidth;

	private ArrayList<Fragment> fragments;
	
	private Animation indicatorAnimation = null;

	private LinearLayout menuLayout;
	private LinearLayout cancelLayout;
	private LinearLayout deleteLayout;
	private ImageView deleteImage;
	/**
	 * Static edit flag. Every tab switch, page selection, cancel and successful delete sets it
	 * back to false.
	 */
	public static boolean isEditMode = false;
	
	/**
	 * State-0 records from queryByState, fetched again after each successful deletion on page 0
	 * and handed to the downloading fragment.
	 */
	private List<DownVideo> downVideos = new ArrayList<DownVideo>();
	private Fragment downingFragment;
	private Fragment catalogueFragment;
	public static TextView delSelectView;
	
	/**
	 * Holds a reference to the static OfflineDowningVideoActivity.selectedIds list, not a copy, so
	 * clearing either name empties the same list.
	 */
	List<Integer> selectedIds;
	
	@Override
	protected void initData() {
		// Order matters: initViews finds viewPager and the tabs before initIndicator sizes the bar
		// and initPager attaches the adapter and listener.
		setContentView(R.layout.offline_video_layout);
		initViews();
		initIndicator();
		initPager();
	}


	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isEditMode = false;
	}

	public void initPager() {
		fragments = new ArrayList<Fragment>();

		// The add order fixes the page indices: 0 is the downloading fragment and 1 the downloaded
		// catalogue, matching the tab indices used in onClick and onPageSelected.
		downingFragment = new OfflineDowningVideoActivity();
		catalogueFragment = new OfflineDownedFragment();
		fragments.add(downingFragment);
		fragments.add(catalogueFragment);

		viewPager.setAdapter(new HotFragmentPagerAdapter(getSupportFragmentManager(),
				fragments));

		// When external storage is not mounted, the pager keeps its adapter; only the toast is
		// shown instead of calling setCurrentItem(0).
		if (StorageUtils.isExternalStorageMounted()) {
			viewPager.setCurrentItem(0);
		}else {
			ToastUtils.showMessage("SD卡不可用!", false);
		}

		// The listener is attached only after the setCurrentItem(0) call above, so that call
		// cannot reach onPageSelected.
		viewPager.setOnPageChangeListener(new PageChangeListener());

	}
	
	/**
	 * Reacts only to onPageSelected. Swiping to a page repeats what tapping its tab does, except
	 * for calling setCurrentItem.
	 */
	public class PageChangeListener implements OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int position) {
		}

		@Override
		public void onPageScrolled(int position, float offset, int msOffset) {
		}

		@Override
		public void onPageSelected(int position) {
			// The animation runs only when the index really changes. For example, going from tab 1
			// to page 0 slides the bar from x=indicatorOffset back to 0 in 200 ms, and fill-after
			// keeps it there.
			switch (position) {
			case 0:
				if (currentTabIndex == 1) {
					Animation animation = new TranslateAnimation(indicatorOffset, 0, 0, 0);
					localVideoTab.setTextColor(getResources().getColor(R.color.search_button_color));
					catalogueTab.setTextColor(getResources().getColor(R.color.base_top_bg_color));
					currentTabIndex = position;
					animation.setFillAfter(true);
					animation.setDuration(200);
					indicatorView.startAnimation(animation);
				}
				break;
			case 1:
				if (currentTabIndex == 0) {
					Animation animation = new TranslateAnimation(0, indicatorOffset, 0, 0);

					localVideoTab.setTextColor(getResources().getColor(R.color.base_top_bg_color));
					catalogueTab.setTextColor(getResources().getColor(R.color.search_button_color));
					currentTabIndex = position;
					animation.setFillAfter(true);
					animation.setDuration(200);
					indicatorView.startAnimation(animation);
				}
				break;
			default:
				break;
			}
			// Any page selection leaves edit mode and tells the newly shown page's fragment. Page
			// 1 also reloads its download list.
			deleteImage.setImageDrawable(getResources().getDrawable(R.drawable.titlebar_delete));
			isEditMode = false;
			if (viewPager.getCurrentItem() == 0) {
				((OfflineDowningVideoActivity) downingFragment).setEditMode(isEditMode);
			}else if (viewPager.getCurrentItem() == 1) {
				((OfflineDownedFragment) catalogueFragment).setEditMode(isEditMode);
				((OfflineDownedFragment) catalogueFragment).reloadDownloadList();
			}
			menuLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Gives the indicator a size of half the screen width by 5 pixels, pinned to the bottom of its
	 * RelativeLayout parent. A 1080-pixel screen gives a 540-wide bar and an indicatorOffset of
	 * 540; a 1081-pixel screen gives 540 for both, since both expressions truncate.
	 */
	private void initIndicator() {
		indicatorView = (ImageView) findViewById(R.id.indecator);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		halfWidth = screenW / 2;
		RelativeLayout.LayoutParams cursorParams = new RelativeLayout.LayoutParams(halfWidth, 5);
		cursorParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		indicatorView.setLayoutParams(cursorParams);

		indicatorOffset = (int) (screenW / 2.0);
		indicatorTravel = indicatorOffset * 2;

	}

	/**
	 * Finds the views and sends the back button, both tabs, the delete image, cancel and delete to
	 * onClick. localVideoTab starts highlighted to match currentTabIndex 0.
	 */
	private void initViews() {

		viewPager = (ViewPager) findViewById(R.id.viewpager);

		indicatorView = (ImageView) findViewById(R.id.indecator);

		localVideoTab = (TextView) findViewById(R.id.local_video_view);
		localVideoTab.setTextColor(getResources().getColor(R.color.search_button_color));
		findViewById(R.id.back_layout).setOnClickListener(this);
		localVideoTab.setOnClickListener(this);
		catalogueTab = (TextView) findViewById(R.id.catalogue_view);
		catalogueTab.setOnClickListener(this);
		menuLayout = (LinearLayout) findViewById(R.id.menu_ll);
		deleteImage = (ImageView) findViewById(R.id.delete_image);
		cancelLayout = (LinearLayout) findViewById(R.id.cansel_id);
		deleteLayout = (LinearLayout) findViewById(R.id.delete_id);
		delSelectView = (TextView) findViewById(R.id.del_select_view);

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
		// The delete image works as a toggle. The first press enters edit mode and shows the menu;
		// a later press deletes the current page's selection.
		case R.id.delete_image:
			if (!isEditMode) {
				deleteImage.setImageDrawable(getResources().getDrawable(R.drawable.titlebar_delete_press));
				menuLayout.setVisibility(View.VISIBLE);
				isEditMode = true;
				// Only the fragment on screen is told that edit mode is on.
				if (viewPager.getCurrentItem() == 0) {
					((OfflineDowningVideoActivity) downingFragment).setEditMode(isEditMode);
				}else if (viewPager.getCurrentItem() == 1) {
					((OfflineDownedFragment) catalogueFragment).setEditMode(isEditMode);
				}
			}else {
				if (viewPager.getCurrentItem() == 0) {
					// Page 0 deletes by integer ids. deleteByIds returning 1 is treated as failure
					// and any other value as success, after which the state-0 list is reloaded
					// into the fragment.
					selectedIds = OfflineDowningVideoActivity.selectedIds;
					if(selectedIds.size() > 0){
						if (selectedIds.size() > 0) {
							if(DownVideoDao.getInstance(OfflineVideoUi.this).deleteByIds(selectedIds) == 1){
								ToastUtils.showStatusRes(R.string.del_collect_error, ToastUtils.ToastType.ERROR);
							}else{
								downVideos = DownVideoDao.getInstance(OfflineVideoUi.this).queryByState(0);
								isEditMode = false;
								((OfflineDowningVideoActivity)downingFragment).setVideos(downVideos,isEditMode);
								deleteImage.setImageDrawable(getResources().getDrawable(R.drawable.titlebar_delete));
								delSelectView.setText("删除");
								menuLayout.setVisibility(View.GONE);
							}
						}else{
							Toast.makeText(OfflineVideoUi.this, R.string.select_del_video, Toast.LENGTH_LONG).show();
						}
						// Runs after either outcome, so a failed delete also empties the selection
						// and hides the menu.
						OfflineDowningVideoActivity.selectedIds.clear();
						delSelectView.setText("删除");
						deleteImage.setImageDrawable(getResources().getDrawable(R.drawable.titlebar_delete));
						menuLayout.setVisibility(View.GONE);
					}else{
						Toast.makeText(OfflineVideoUi.this, R.string.select_del_video, Toast.LENGTH_LONG).show();
					}
				}else if (viewPager.getCurrentItem() == 1) {//删除已下载视频
					// Page 1 deletes completed downloads by the vid strings in the static
					// OfflineDownedFragment.selectedVids. On a return of 1, the selection, menu
					// and edit mode are left unchanged.
					List<String>selectedVids = OfflineDownedFragment.selectedVids;
					if(selectedVids.size() > 0){
						if (DownVideoDao.getInstance(OfflineVideoUi.this).deleteCompletedByVids(selectedVids)==1) {
							ToastUtils.showStatusRes(R.string.del_collect_error, ToastUtils.ToastType.ERROR);
						}else{
							((OfflineDownedFragment)catalogueFragment).refreshDownloads(false);
							OfflineDownedFragment.selectedVids.clear();
							delSelectView.setText("删除");
							deleteImage.setImageDrawable(getResources().getDrawable(R.drawable.titlebar_delete));
							isEditMode = false;
							menuLayout.setVisibility(View.GONE);
						}
					}else{
						Toast.makeText(OfflineVideoUi.this, R.string.select_del_video, Toast.LENGTH_LONG).show();
					}
				}
			}
			break;
		case R.id.local_video_view:
			// The indicator only slides when the tab actually changes. Otherwise no animation is
			// started, so an older one (perhaps toward the other tab) is not replayed.
			indicatorAnimation = null;
			if (currentTabIndex == 1) {
				currentTabIndex = 0;
				indicatorAnimation = new TranslateAnimation(indicatorOffset, 0, 0, 0);
				localVideoTab.setTextColor(getResources().getColor(R.color.search_button_color));
				catalogueTab.setTextColor(getResources().getColor(R.color.base_top_bg_color));
			}
			
			if (indicatorAnimation != null) {
				indicatorAnimation.setFillAfter(true);
				indicatorAnimation.setDuration(200);
				indicatorView.startAnimation(indicatorAnimation);
			}
			
			deleteImage.setImageDrawable(getResources().getDrawable(R.drawable.titlebar_delete));
			isEditMode = false;
			// Edit mode is reset on the page that is still current here, because setCurrentItem
			// runs last. If the page then changes, onPageSelected also resets the newly shown
			// page.
			if (viewPager.getCurrentItem() == 0) {
				((OfflineDowningVideoActivity) downingFragment).setEditMode(isEditMode);
			}else if (viewPager.getCurrentItem() == 1) {
				((OfflineDownedFragment) catalogueFragment).setEditMode(isEditMode);
				((OfflineDownedFragment) catalogueFragment).reloadDownloadList();
			}
			menuLayout.setVisibility(View.GONE);
			// Fires onPageSelected when the page changes. currentTabIndex is already 0 by then, so
			// the listener starts no second animation.
			viewPager.setCurrentItem(0);
			break;
		case R.id.catalogue_view:
			indicatorAnimation = null;
			// Mirror of the local tab: the bar slides from 0 to indicatorOffset only when leaving
			// tab 0.
			if (currentTabIndex == 0) {
				currentTabIndex = 1;
				indicatorAnimation = new TranslateAnimation(0, indicatorOffset, 0, 0);
				catalogueTab.setTextColor(getResources().getColor(R.color.search_button_color));
				localVideoTab.setTextColor(getResources().getColor(R.color.base_top_bg_color));
			} 
			
			if (indicatorAnimation != null) {
				indicatorAnimation.setFillAfter(true);
				indicatorAnimation.setDuration(200);
				indicatorView.startAnimation(indicatorAnimation);
			}
			
			deleteImage.setImageDrawable(getResources().getDrawable(R.drawable.titlebar_delete));
			isEditMode = false;
			if (viewPager.getCurrentItem() == 0) {
				((OfflineDowningVideoActivity) downingFragment).setEditMode(isEditMode);
			}else if (viewPager.getCurrentItem() == 1) {
				((OfflineDownedFragment) catalogueFragment).setEditMode(isEditMode);
				((OfflineDownedFragment) catalogueFragment).reloadDownloadList();
			}
			menuLayout.setVisibility(View.GONE);
			// currentTabIndex is already 1 here, so onPageSelected only resets edit mode and
			// reloads the catalogue.
			viewPager.setCurrentItem(1);
			break;
		// Leaves edit mode without deleting anything, and drops the ticks and the selection.
		case R.id.cansel_id:
			deleteImage.setImageDrawable(getResources().getDrawable(R.drawable.titlebar_delete));
			// Both pages' selections are cleared whichever page is shown: page 0 items are
			// unticked and its static id list emptied, while page 1 goes through selectAll(false).
			for (DownVideo video : ((OfflineDowningVideoActivity) downingFragment).downVideos) {
				video.setIsselect(false);
			}
			OfflineDowningVideoActivity.selectedIds.clear();
			((OfflineDownedFragment) catalogueFragment).selectAll(false);
			delSelectView.setText("删除");
			isEditMode = false;
			if (viewPager.getCurrentItem() == 0) {
				((OfflineDowningVideoActivity) downingFragment).setEditMode(isEditMode);
			}else if (viewPager.getCurrentItem() == 1) {
				((OfflineDownedFragment) catalogueFragment).setEditMode(isEditMode);
			}
			menuLayout.setVisibility(View.GONE);
			break;
		case R.id.delete_id:
			// Same deletion as a second press on the delete image. On page 0 the list is also
			// cleared through selectedIds; on page 1 the empty-selection message goes through
			// ToastUtils rather than Toast.
			if (viewPager.getCurrentItem() == 0) {
				selectedIds = OfflineDowningVideoActivity.selectedIds;
				if(selectedIds.size() > 0){
					if (selectedIds.size() > 0) {
						if(DownVideoDao.getInstance(OfflineVideoUi.this).deleteByIds(selectedIds) == 1){
							ToastUtils.showStatusRes(R.string.del_collect_error, ToastUtils.ToastType.ERROR);
						}else{
							downVideos = DownVideoDao.getInstance(OfflineVideoUi.this).queryByState(0);
							isEditMode = false;
							((OfflineDowningVideoActivity)downingFragment).setVideos(downVideos,isEditMode);
							deleteImage.setImageDrawable(getResources().getDrawable(R.drawable.titlebar_delete));
							selectedIds.clear();
						}
					}else{
						Toast.makeText(OfflineVideoUi.this, R.string.select_del_video, Toast.LENGTH_LONG).show();
					}
					OfflineDowningVideoActivity.selectedIds.clear();
					delSelectView.setText("删除");
					deleteImage.setImageDrawable(getResources().getDrawable(R.drawable.titlebar_delete));
					menuLayout.setVisibility(View.GONE);
				}else{
					Toast.makeText(OfflineVideoUi.this, R.string.select_del_video, Toast.LENGTH_LONG).show();
				}
			}else if (viewPager.getCurrentItem() == 1) {
				List<String>selectedVids = OfflineDownedFragment.selectedVids;
				if(selectedVids.size() > 0){
					if (DownVideoDao.getInstance(OfflineVideoUi.this).deleteCompletedByVids(selectedVids)==1) {
						ToastUtils.showStatusRes(R.string.del_collect_error, ToastUtils.ToastType.ERROR);
					}else{
						((OfflineDownedFragment)catalogueFragment).refreshDownloads(false);
						OfflineDownedFragment.selectedVids.clear();
						delSelectView.setText("删除");
						deleteImage.setImageDrawable(getResources().getDrawable(R.drawable.titlebar_delete));
						isEditMode = false;
						menuLayout.setVisibility(View.GONE);
					}
				}else{
					ToastUtils.showStatusRes(R.string.select_del_video, ToastUtils.ToastType.OK);
				}
			}
			break;
		default:
			break;
		}
	}


}
