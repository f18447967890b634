package com.evnevik.player;

public final class BuildConfig {
   public final static boolean DEBUG = false;
}
