/*
 * Turns a list of VideoSource items into rows with a host-based icon and label and a selection
 * marker, in the same way as the play-source list but with its own row layout and another colour
 * for unselected labels. The host table here is static, so one map is shared by every instance and
 * by any code that reads VideoSourceAdapter.map. Each constructor call refills it through
 * initFromSource, and the static method can fill it with no adapter at all. getView reads the
 * table per row, falling back to a generic icon and the raw host text, and checkIsSelect decides
 * whether row 0 or the selected items get the marker.
 */
package com.evnevik.player.module.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnevik.player.R;
import com.evnevik.player.module.model.VideoSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class VideoSourceAdapter extends BaseAdapter {

	/**
	 * Overwritten with the caller's list in the constructor; a null argument leaves it null and
	 * getCount would throw.
	 */
	private List<VideoSource> videoSources = new ArrayList<VideoSource>();
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Holder of the row being bound; only meaningful inside the current getView call.
	 */
	private ViewHolder mHolder;
	/**
	 * Static and public: shared by all instances and by outside callers. It starts empty, so read
	 * before initFromSource has run once it has no entries and every host would take the fallback
	 * branch.
	 */
	public static Map<String, Map<String, Integer>> map = new HashMap<String, Map<String, Integer>>();
	public VideoSourceAdapter(Context context,
			List<VideoSource> videoSources) {
		this.mContext = context;
		this.videoSources = videoSources;
		// Refills the shared table; since each put replaces the same key, building many adapters
		// keeps the entry count fixed.
		initFromSource();
		this.mContext = context;
		mInflater = (LayoutInflater) this.mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Writes into the static map and returns it, not a copy. Hosts mapped to source_other show the
	 * same icon as unknown hosts and differ from them only in having a fixed label instead of the
	 * raw host string.
	 */
	public static Map<String, Map<String, Integer>> initFromSource() {
		// m.funshion.com 风行
		Map<String, Integer> funshionMap = new HashMap<String, Integer>();
		funshionMap.put("风行", R.drawable.source_funshion);
		map.put("m.funshion.com", funshionMap);
		// tv.sohu.com"搜狐
		Map<String, Integer> sohuMap = new HashMap<String, Integer>();
		sohuMap.put("搜狐", R.drawable.source_sohu);
		map.put("tv.sohu.com", sohuMap);
		// v.pps.tv PPS
		Map<String, Integer> ppsMap = new HashMap<String, Integer>();
		ppsMap.put("PPS", R.drawable.source_pps);
		map.put("v.pps.tv", ppsMap);
		// www.iqiyi.com爱奇艺
		Map<String, Integer> iqiyiMap = new HashMap<String, Integer>();
		iqiyiMap.put("爱奇艺", R.drawable.source_iqiyi);
		map.put("www.iqiyi.com", iqiyiMap);
		// www.letv.com"乐视
		Map<String, Integer> letvMap = new HashMap<String, Integer>();
		letvMap.put("乐视", R.drawable.source_letv);
		map.put("www.letv.com", letvMap);
		// www.56.com"56
		Map<String, Integer> m56Map = new HashMap<String, Integer>();
		m56Map.put("56", R.drawable.source_56);
		map.put("www.56.com", m56Map);
		// v.youku.com优酷
		Map<String, Integer> youkuMap = new HashMap<String, Integer>();
		youkuMap.put("优酷", R.drawable.source_youku);
		map.put("v.youku.com", youkuMap);
		// www.kumi.cn"酷米
		Map<String, Integer> kumiMap = new HashMap<String, Integer>();
		kumiMap.put("酷米", R.drawable.source_kumi);
		map.put("www.kumi.cn", kumiMap);
		// www.cntv.cn央视网
		Map<String, Integer> cntvMap = new HashMap<String, Integer>();
		cntvMap.put("央视网", R.drawable.source_cntv);
		map.put("www.cntv.cn", cntvMap);
		// www.baofeng.com暴风
		Map<String, Integer> baofengMap = new HashMap<String, Integer>();
		baofengMap.put("暴风", R.drawable.source_baofen);
		map.put("www.baofeng.com", baofengMap);
		// www.kankan.com迅雷
		Map<String, Integer> xunleiMap = new HashMap<String, Integer>();
		xunleiMap.put("迅雷", R.drawable.source_xunlei);
		map.put("www.kankan.com", xunleiMap);
		// v.qq.com 腾讯
		Map<String, Integer> tencentMap = new HashMap<String, Integer>();
		tencentMap.put("腾讯", R.drawable.source_tencent);
		map.put("v.qq.com", tencentMap);
		// www.tudou.com 土豆
		Map<String, Integer> tudouMap = new HashMap<String, Integer>();
		tudouMap.put("土豆", R.drawable.source_tudou);
		map.put("www.tudou.com", tudouMap);
		// v.61.com淘米
		Map<String, Integer> taomiMap = new HashMap<String, Integer>();
		taomiMap.put("淘米", R.drawable.source_taomi);
		map.put("v.61.com", taomiMap);
		// www.pptv.com PPTV
		Map<String, Integer> pptvMap = new HashMap<String, Integer>();
		pptvMap.put("PPTV", R.drawable.source_pptv);
		map.put("www.pptv.com", pptvMap);
		// www.m1905.com 电影网
		Map<String, Integer> m1905Map = new HashMap<String, Integer>();
		m1905Map.put("电影网", R.drawable.source_m1905);
		map.put("www.m1905.com", m1905Map);
		// video.sina.com.cn 新浪
		Map<String, Integer> sinaMap = new HashMap<String, Integer>();
		sinaMap.put("新浪", R.drawable.source_other);
		map.put("video.sina.com.cn", sinaMap);
		// www.pipi.cn 皮皮
		Map<String, Integer> pipiMap = new HashMap<String, Integer>();
		pipiMap.put("皮皮", R.drawable.source_other);
		map.put("www.pipi.cn", pipiMap);
		// www.kuaibo.com 快播
		Map<String, Integer> kuaiboMap = new HashMap<String, Integer>();
		kuaiboMap.put("快播", R.drawable.source_qvod);
		map.put("www.kuaibo.com", kuaiboMap);
		// www.qvod.com 快播
		Map<String, Integer> qvodMap = new HashMap<String, Integer>();
		qvodMap.put("快播", R.drawable.source_qvod);
		map.put("www.qvod.com", qvodMap);
		return map;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated and its views are looked up once and stored as the tag; recycled
		// rows reuse that holder.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.video_source_item,
					null);
			mHolder = new ViewHolder();
			mHolder.source_icon_view = convertView
					.findViewById(R.id.source_icon_view);
			mHolder.tips_view = (TextView) convertView
					.findViewById(R.id.tips_title_view);
			mHolder.select_view = (ImageView)convertView.findViewById(R.id.iconView);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		final VideoSource videoSource = videoSources.get(position);
		// Exact string match on getHost; any host not put above, including null, gets the fallback
		// branch.
		Map<String, Integer> innerMap = map.get(videoSource.getHost());
		if (innerMap != null) {
			Set<Entry<String, Integer>> set = innerMap.entrySet();
			// Each inner map has one entry, so icon and label are set once per row.
			for (Iterator<Entry<String, Integer>> it = set.iterator(); it
					.hasNext();) {
				Entry<String, Integer> entry = it
						.next();
				mHolder.source_icon_view.setBackgroundResource(entry.getValue());
				mHolder.tips_view.setText(entry.getKey());
			}
		} else {
			// Generic icon plus raw host string; both views are always set so a recycled row shows
			// nothing from its previous item.
			mHolder.source_icon_view
					.setBackgroundResource(R.drawable.source_other);
			mHolder.tips_view.setText(videoSource.getHost());
		}
		// With no selected item, row 0 is drawn as chosen: for sources A, B, C all unselected,
		// only A gets the marker and the highlight colour. No flag is changed.
		if (!checkIsSelect()) {
			if (position == 0) {
				mHolder.select_view.setVisibility(View.VISIBLE);
				mHolder.tips_view.setTextColor(mContext.getResources().getColor(R.color.main_bottom_line_color));
			}else
			{
				mHolder.select_view.setVisibility(View.INVISIBLE);
				// Unselected labels use main_menu_more_bg_color here; resetting it on every bind
				// is what clears a highlight left on a recycled row.
				mHolder.tips_view.setTextColor(mContext.getResources().getColor(R.color.main_menu_more_bg_color));
			}
		} else {
			// Once any item is selected, each row follows its own isSelect flag, so several rows
			// can be marked at once.
			mHolder.tips_view.setTextColor(videoSource.isSelect()?mContext.getResources().getColor(R.color.main_bottom_line_color):mContext.getResources().getColor(R.color.main_menu_more_bg_color));
			mHolder.select_view.setVisibility(videoSource.isSelect()?View.VISIBLE:View.INVISIBLE);
		}
		return convertView;
	}

	public class ViewHolder {
		public View source_icon_view;
		public TextView tips_view;
		public ImageView select_view;
	}

	@Override
	public int getCount() {
		return videoSources.size();
	}

	@Override
	public Object getItem(int position) {
		return videoSources.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they name a place in the list, not a particular source.
		return position;
	}


	/**
	 * 检查是否有选中项目
	 */
	private boolean checkIsSelect() {
		Iterator<VideoSource> iterator = videoSources.iterator();
		while (iterator.hasNext()) {
			VideoSource videoSource = iterator.next();
			if (videoSource.isSelect()) {
				return true;
			}
		}
		return false;
	}
}
