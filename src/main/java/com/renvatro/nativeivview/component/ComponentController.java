/*
 * Stores the Android context, a RelativeLayout container and a listener passed to init, and keeps
 * a map that the constructor creates empty; reset and destroy have empty bodies.
 */
package com.renvatro.nativeivview.component;

import android.content.Context;
import android.widget.RelativeLayout;

import com.renvatro.nativeivview.model.ComponentDefinition;

import java.util.HashMap;
import java.util.Map;

public class ComponentController {
    private String tag;
    private Context context;
    private RelativeLayout container;
    private ComponentListener listener;
    private Map<String, ?> cache;
    public ComponentController () {
        // The tag is the class name without its package.
        tag = ComponentController.class.getSimpleName ();
        cache = new HashMap<> ();
    }

    public void init (Context context, RelativeLayout container,
                      ComponentDefinition data,
                      ComponentListener listener) {
        this.context = context;
        this.container = container;
        this.listener = listener;
        // Context, container and listener are stored before this check, so they stay set even when
        // data or its component list is null.
        if (data == null || data.components == null) return;
        throw null;

    }

    public void reset () {
    }

    public void destroy () {
    }

}
