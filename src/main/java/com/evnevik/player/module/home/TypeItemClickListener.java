/*
 * Switches the hot recommend grid to the tapped category: marks only that entry selected, redraws
 * the type grid, then starts a fresh first-page load with the entry's type as vType.
 */
package com.evnevik.player.module.home;

import android.view.View;
import android.widget.AdapterView;

import com.evnevik.player.module.model.VideoType;

/**
 * 视频类型GridView的监听器
 * 
 * @Package com.evnevik.player.module.home
 * @ClassName: TypeItemClickListener
 */
class TypeItemClickListener implements AdapterView.OnItemClickListener {
	final HotRecommendFragment fragment;

	TypeItemClickListener(HotRecommendFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 选中标志设置
		VideoType selectedVideoType = fragment.typeList.get(position);
		int itemCount = fragment.typeList.size();
		for (int i = 0; i < itemCount; i++) {
			if (position == i) {
				fragment.typeList.get(i).isSelected = true;
			} else {
				fragment.typeList.get(i).isSelected = false;
			}
		}
		fragment.typeAdapter.notifyDataSetChanged();
		// 需要重新加载数据
		fragment.categoryAdapter = null;
		// With both adapters dropped, the next success builds a new one on that page's list,
		// possibly with the other column count; zeroing currentPage and setting refresh make
		// requestVideoList reset paging before asking.
		fragment.shortVideoAdapter = null;
		fragment.videoType = selectedVideoType.type;
		fragment.page.currentPage = 0;
		fragment.page.setRefresh(true);
		fragment.showProgressDialog();
		fragment.requestVideoList();
	}
}
