/*
 * Shows the browsable sites in a grid and wires the screen's controls to the listener classes of
 * this package. initData sets the layout and binds the views, then builds siteList from the
 * default entries, the sites stored in WebSiteDao and a trailing add entry. It hands that list to
 * a WebSiteAdapter. The listeners reach back into siteList, adapter and refreshSites, so those
 * members are package-visible.
 */
package com.evnevik.player.module.website;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.evnevik.player.R;
import com.evnevik.player.module.adapter.WebSiteAdapter;
import com.evnevik.player.module.base.BaseActivity;
import com.evnevik.player.module.db.WebSiteDao;
import com.evnevik.player.module.model.WebSiteModel;
import com.evnevik.player.module.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class WebSite extends BaseActivity{

	private GridView gridView;
	/**
	 * Order is default sites, then stored sites, then the add entry; listeners index into it by
	 * grid position.
	 */
	List<WebSiteModel> siteList = new ArrayList<WebSiteModel>();
	private List<String> nameList = new ArrayList<String>();
	private EditText keywordEdit;
	private TextView commitUrlView;
	WebSiteAdapter adapter;
	private int mode  = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	private void initView() {
		gridView = (GridView)findViewById(R.id.episode_gridview);
		keywordEdit = (EditText)findViewById(R.id.keywordurl);
		commitUrlView = (TextView)findViewById(R.id.commiturl);
		findViewById(R.id.back_Btn).setOnClickListener(new BackClickListener(this));
		findViewById(R.id.videofav).setOnClickListener(new FavClickListener(this));
		keywordEdit.setOnFocusChangeListener(new SearchFocusListener(this));
	
	}
	
	private void loadSites() {
		siteList =WebSiteModel.getDefaultList();
		List<WebSiteModel> customizedList = WebSiteDao.getInstance(this).getAllSites();
		for (WebSiteModel site : customizedList) {
			// Every stored site is shown with the generic website icon.
			site.setIcon(R.drawable.website_default);
			siteList.add(site);
		}

		// the last entry opens the dialog for adding a site
		WebSiteModel addSite = new WebSiteModel();
		addSite.setId(0);
		addSite.setName("添加站");
		addSite.setIcon(R.drawable.icon_adddevice_default);
		siteList.add(addSite);
	}

	@Override
	protected void initData() {
		// The layout must be set before initView looks up its views, and siteList must be loaded
		// before the adapter is created over it.
		setContentView(R.layout.activity_website);
		initView();
		loadSites();
		Logger.debug("list size = " + siteList.size());
		commitUrlView.setOnClickListener(new PlaySearchClickListener(this));
		gridView.setOnItemLongClickListener(new SiteLongClickListener(this));
		gridView.setOnItemClickListener(new SiteItemClickListener(this));
		adapter = new WebSiteAdapter(this, siteList);
		gridView.setAdapter(adapter);
	}

	 final void refreshSites() {
		loadSites();
		// A new adapter is created because loadSites assigns a different list object to siteList.
		adapter = new WebSiteAdapter(this, siteList);
		gridView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}
}
