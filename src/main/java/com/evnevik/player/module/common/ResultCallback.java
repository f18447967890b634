/*
 * Callback that delivers a request code and a text result through one onResult method.
 */
package com.evnevik.player.module.common;

/**
 * Result Callback
 * 
 */
public interface ResultCallback {
	void onResult(int requestCode, String text);
}
