package com.evnevik.player.module.util.imageloader.core.assist;

/**
 * Order in which queued image loads run (same names as universal-image-loader's
 * QueueProcessingType).
 */
public enum QueueType {
    LIFO
}
