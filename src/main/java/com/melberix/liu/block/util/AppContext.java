package com.melberix.liu.block.util;

import android.content.Context;

import com.melberix.liu.block.bridge.CocosManager;

/**
 * The block module's application context: the one the IDE host hands to CocosManager before its
 * page loads.
 */
public class AppContext {
    public static Context getContext() {
        return CocosManager.INSTANCE.getContext();
    }
}
