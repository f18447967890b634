/*
 * Offers deletion on a long press in the site grid. It builds a tips dialog whose confirm button
 * runs ConfirmDeleteListener for the pressed model and position, and whose cancel button runs
 * CancelDeleteListener.
 */
package com.evnevik.player.module.website;

import android.content.res.Resources;
import android.view.View;
import android.widget.AdapterView;

import com.evnevik.player.R;
import com.evnevik.player.module.model.WebSiteModel;
import com.evnevik.player.module.widget.CommonDialog;

class SiteLongClickListener implements AdapterView.OnItemLongClickListener {

	final WebSite site;

	SiteLongClickListener(WebSite site) {
		this.site = site;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		final WebSiteModel model = site.siteList.get(position);
		// The add entry (id 0) cannot be deleted; returning false leaves the long press
		// unconsumed.
		if (model.getId() == 0)// 添加图标
			return false;
		final CommonDialog dialog = new CommonDialog(site, CommonDialog.DIALOG_TIPS);
		Resources resources = site.getResources();
		String title = resources.getString(R.string.delete_text_tips);
		String message = resources.getString(R.string.delete_ziyuanzhan_tips_text);
		String yes = resources.getString(R.string.delete);
		String no = resources.getString(R.string.my_collect_cancel);
		dialog.setTips(title, message, yes, no, R.drawable.icon_delete_disabled,
				new ConfirmDeleteListener(this, model, position, dialog), new CancelDeleteListener(this, dialog));
		dialog.show();
		// Returning true marks the long press as handled once the dialog is shown.
		return true;
	}

}
