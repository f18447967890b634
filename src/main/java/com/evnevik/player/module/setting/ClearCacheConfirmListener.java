/*
 * Handles the confirm button of the clear-cache dialog. It checks the play history held by
 * PlayHistoryDao and clears it only when there is any, then shows a matching toast and closes the
 * dialog.
 */
package com.evnevik.player.module.setting;

import android.view.View;

import com.evnevik.player.R;
import com.evnevik.player.module.db.PlayHistoryDao;
import com.evnevik.player.module.util.ToastUtils;
import com.evnevik.player.module.widget.CommonDialog;

class ClearCacheConfirmListener implements View.OnClickListener {
    final Setting setting;
    final CommonDialog dialog;
    ClearCacheConfirmListener(Setting setting, CommonDialog dialog) {
        this.setting = setting;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The activity is passed as the DAO's context. An empty history skips clearing and only
        // reports that nothing is cached.
        if(PlayHistoryDao.getInstance(setting).getAllHistory().size()== 0){
            ToastUtils.showStatusRes(R.string.no_cache, ToastUtils.ToastType.OK);
        }else {
            PlayHistoryDao.getInstance(setting).clearHistory();
            ToastUtils.showStatusRes(R.string.cache_already_clear, ToastUtils.ToastType.OK);
        }
        dialog.cancelDialog();
    }
}
