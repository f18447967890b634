package com.evnevik.player.module.model;

import com.evnevik.player.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频列表model
 */
public class WebSiteModel {

	/**
	 * icon holds a drawable resource id from R.
	 */
	public int icon;// 显示的图片
	public int id;// id
	public String name;// 名字
	public String url;//地址
	/**
	 * Entries that never call setWebType keep 0.
	 */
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
	 * Builds a new list on every call, so callers may change it. Entries keep insertion order,
	 * which does not follow id: 102 is added last. The entries with ids 108 to 111 never set
	 * webType and keep 0, so webType alone cannot tell them apart.
	 */
	public static List<WebSiteModel> getDefaultList() {

		List<WebSiteModel> list = new ArrayList<WebSiteModel>();

		WebSiteModel model7 = new WebSiteModel();
		model7.setId(101);
		model7.setName("优酷");
		model7.setUrl("http://m.youku.com");
		model7.setIcon(R.drawable.youku);
		model7.setWebType(4);
		list.add(model7);

		WebSiteModel model11 = new WebSiteModel();
		model11.setId(103);
		model11.setName("搜狐");
		model11.setUrl("http://m.tv.sohu.com");
		model11.setIcon(R.drawable.sohu);
		model11.setWebType(1);
		list.add(model11);

		WebSiteModel model7a = new WebSiteModel();
		model7a.setId(104);
		model7a.setName("乐视");
		model7a.setUrl("http://m.letv.com");
		model7a.setIcon(R.drawable.letv);
		model7a.setWebType(6);
		list.add(model7a);

		WebSiteModel model7b = new WebSiteModel();
		model7b.setId(105);
		model7b.setName("PPTV");
		model7b.setUrl("http://m.pptv.com");
		model7b.setIcon(R.drawable.pptv);
		model7b.setWebType(8);
		list.add(model7b);

		WebSiteModel model7c = new WebSiteModel();
		model7c.setId(106);
		model7c.setName("腾讯");
		model7c.setUrl("http://m.v.qq.com");
		model7c.setIcon(R.drawable.tencent);
		model7c.setWebType(10);
		list.add(model7c);

		WebSiteModel model7d = new WebSiteModel();
		model7d.setId(107);
		model7d.setName("爱奇艺");
		model7d.setUrl("http://m.iqiyi.com");
		model7d.setIcon(R.drawable.iqiyi);
		model7d.setWebType(3);
		list.add(model7d);

		WebSiteModel model7e = new WebSiteModel();
		model7e.setId(108);
		model7e.setName("360云盘");
		model7e.setUrl("http://yunpan.360.cn");
		model7e.setIcon(R.drawable.qihu);
		list.add(model7e);

		WebSiteModel model7aa = new WebSiteModel();
		model7aa.setId(109);
		model7aa.setName("金山快盘");
		model7aa.setUrl("http://www.kuaipan.cn");
		model7aa.setIcon(R.drawable.jinshan);
		list.add(model7aa);

		WebSiteModel model7f = new WebSiteModel();
		model7f.setId(110);
		model7f.setName("百度云盘");
		model7f.setUrl("http://pan.baidu.com");
		model7f.setIcon(R.drawable.baidu);
		list.add(model7f);

		WebSiteModel model7g = new WebSiteModel();
		model7g.setId(111);
		model7g.setName("华为网盘");
		model7g.setUrl("http://www.dbank.com");
		model7g.setIcon(R.drawable.huawei);
		list.add(model7g);

		WebSiteModel model11a = new WebSiteModel();
		model11a.setId(102);
		model11a.setName("土豆");
		model11a.setUrl("http://m.tudou.com");
		model11a.setIcon(R.drawable.tudou);
		model11a.setWebType(5);
		list.add(model11a);

		return list;
	}
}
