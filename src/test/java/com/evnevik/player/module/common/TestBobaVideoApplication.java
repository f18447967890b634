package com.evnevik.player.module.common;

import com.evnevik.player.module.download.TestDownloads;
import com.evnevik.player.module.http.HttpHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Method;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The application Robolectric creates in tests (it takes Test + the manifest's name). After each
 * test it stops the requests, image loads and downloads still running, so that their answers
 * don't reach the main looper while the next test starts.
 */
public class TestBobaVideoApplication extends BobaVideoApplication implements TestLifecycleApplication {

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        HttpHelper.getClient().cancelAllRequests(true);
        ImageLoader.getInstance().stop();
        try {
            TestDownloads.pauseAll();
            // Requests sent without a context are not cancelled: they end here, and the answers
            // they post are dropped with this test's looper instead of reaching the next test.
            ThreadPoolExecutor requests = (ThreadPoolExecutor) HttpHelper.getClient().getThreadPool();
            for (int i = 0; i < 500 && requests.getActiveCount() > 0; i++) {
                Thread.sleep(20);
            }
            // Cancelling aborts a request even after it has handed its connection back, which
            // shuts the pooled connection down; the next test must not be given it.
            HttpHelper.getClient().getHttpClient().getConnectionManager()
                    .closeIdleConnections(0, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
