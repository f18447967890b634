/*
 * Entry describing a site with an icon resource id, a numeric id, a name, a start URL and an int
 * webType; getDefaultList builds the built-in set of ten entries. Fields are public and also have
 * getters and setters, so both paths change the same values.
 */
package com.evnevik.player.module.model;

import com.evnevik.player.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频列表model
 */
public class WebSiteModel {

	/**
	 * icon holds an Android drawable resource id; it stays 0 if setIcon is never called.
	 */
	public int icon;// 显示的图片
	public int id;// id
	public String name;// 名字
	public String url;//地址
	public int webType;//web基状态值

	public int getWebType() {
		return webType;
	}

	public void setWebType(int webType) {
		this.webType = webType;
	}

	public int getIcon() {
		return icon;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * Creates a new list and new entries on every call, so callers may edit the result without
	 * affecting later calls. Entries are added in a fixed order that is not sorted by id.
	 */
	public static List<WebSiteModel> getDefaultList() {

		List<WebSiteModel> list = new ArrayList<WebSiteModel>();

		WebSiteModel youku = new WebSiteModel();
		youku.setId(101);
		youku.setName("优酷");
		youku.setUrl("http://m.youku.com");
		youku.setIcon(R.drawable.youku);
		youku.setWebType(4);
		list.add(youku);

		WebSiteModel sohu = new WebSiteModel();
		sohu.setId(103);
		sohu.setName("搜狐");
		sohu.setUrl("http://m.tv.sohu.com");
		sohu.setIcon(R.drawable.sohu);
		sohu.setWebType(1);
		list.add(sohu);

		WebSiteModel letv = new WebSiteModel();
		letv.setId(104);
		letv.setName("乐视");
		letv.setUrl("http://m.letv.com");
		letv.setIcon(R.drawable.letv);
		letv.setWebType(6);
		list.add(letv);

		WebSiteModel pptv = new WebSiteModel();
		pptv.setId(105);
		pptv.setName("PPTV");
		pptv.setUrl("http://m.pptv.com");
		pptv.setIcon(R.drawable.pptv);
		pptv.setWebType(8);
		list.add(pptv);

		WebSiteModel tencent = new WebSiteModel();
		tencent.setId(106);
		tencent.setName("腾讯");
		tencent.setUrl("http://m.v.qq.com");
		tencent.setIcon(R.drawable.tencent);
		tencent.setWebType(10);
		list.add(tencent);

		WebSiteModel iqiyi = new WebSiteModel();
		iqiyi.setId(107);
		iqiyi.setName("爱奇艺");
		iqiyi.setUrl("http://m.iqiyi.com");
		iqiyi.setIcon(R.drawable.iqiyi);
		iqiyi.setWebType(3);
		list.add(iqiyi);

		// This entry and the next three never call setWebType, so their webType stays at the int
		// default of 0.
		WebSiteModel qihu = new WebSiteModel();
		qihu.setId(108);
		qihu.setName("360云盘");
		qihu.setUrl("http://yunpan.360.cn");
		qihu.setIcon(R.drawable.qihu);
		list.add(qihu);

		WebSiteModel jinshan = new WebSiteModel();
		jinshan.setId(109);
		jinshan.setName("金山快盘");
		jinshan.setUrl("http://www.kuaipan.cn");
		jinshan.setIcon(R.drawable.jinshan);
		list.add(jinshan);

		WebSiteModel baidu = new WebSiteModel();
		baidu.setId(110);
		baidu.setName("百度云盘");
		baidu.setUrl("http://pan.baidu.com");
		baidu.setIcon(R.drawable.baidu);
		list.add(baidu);

		WebSiteModel huawei = new WebSiteModel();
		huawei.setId(111);
		huawei.setName("华为网盘");
		huawei.setUrl("http://www.dbank.com");
		huawei.setIcon(R.drawable.huawei);
		list.add(huawei);

		// Id 102 is added last, after 111, so list order and id order differ. This entry sets
		// webType again.
		WebSiteModel tudou = new WebSiteModel();
		tudou.setId(102);
		tudou.setName("土豆");
		tudou.setUrl("http://m.tudou.com");
		tudou.setIcon(R.drawable.tudou);
		tudou.setWebType(5);
		list.add(tudou);

		return list;
	}
}
