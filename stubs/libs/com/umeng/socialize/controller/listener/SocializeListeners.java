/*
 * Stand-in for the Umeng social SDK's listener holder: the share callback the app implements.
 */
package com.umeng.socialize.controller.listener;

import com.umeng.socialize.bean.g;
import com.umeng.socialize.bean.m;

public class SocializeListeners {

    public interface SnsPostListener {
        void onStart();

        /** Reports the end of a share: the platform, a status code (200 = done) and the entity. */
        void a(g platform, int statusCode, m entity);
    }
}
