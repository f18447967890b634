/*
 * Looks up the application's display metrics on each call rather than caching them, giving width
 * and height in pixels and the density scale.
 */
package com.evnevik.player.module.util;

import com.evnevik.player.module.common.BobaVideoApplication;

public class ScreenUtils {
    
    public static int getScreenWidth () {
        return BobaVideoApplication.getInstance().getResources().getDisplayMetrics().widthPixels;
    }
    
    public static int getScreenHeight () {
        return BobaVideoApplication.getInstance().getResources().getDisplayMetrics().heightPixels;
    }
    
    /**
     * Density is the factor that AppUtils multiplies dp by to get pixels.
     */
    public static float getScreenDensity () {
        return BobaVideoApplication.getInstance().getResources().getDisplayMetrics().density;
    }
    
    

}
