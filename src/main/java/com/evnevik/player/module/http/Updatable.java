/*
 * Single hook for an object to refresh itself on request.
 */
package com.evnevik.player.module.http;

/**
 * Updatable
 * 
 */
public interface Updatable {
	public void update();
}
