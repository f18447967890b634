package com.evnevik.player.module.util.imageloader.core;

import android.content.Context;

import com.evnevik.player.module.util.imageloader.core.assist.QueueType;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

/**
 * Image loader settings; wraps universal-image-loader's ImageLoaderConfiguration.
 */
public class ImageLoaderConfig {

    final ImageLoaderConfiguration configuration;

    private ImageLoaderConfig(ImageLoaderConfiguration configuration) {
        this.configuration = configuration;
    }

    public static class Builder {

        private final ImageLoaderConfiguration.Builder builder;

        public Builder(Context context) {
            builder = new ImageLoaderConfiguration.Builder(context);
        }

        public Builder threadPoolSize(int threadPoolSize) {
            builder.threadPoolSize(threadPoolSize);
            return this;
        }

        public Builder threadPriority(int threadPriority) {
            builder.threadPriority(threadPriority);
            return this;
        }

        public Builder denyCacheMultipleSizes() {
            builder.denyCacheImageMultipleSizesInMemory();
            return this;
        }

        public Builder queueType(QueueType queueType) {
            builder.tasksProcessingOrder(QueueProcessingType.valueOf(queueType.name()));
            return this;
        }

        public Builder imageDownloader(ImageDownloader imageDownloader) {
            builder.imageDownloader(imageDownloader);
            return this;
        }

        public ImageLoaderConfig build() {
            return new ImageLoaderConfig(builder.build());
        }
    }
}
