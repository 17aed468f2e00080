/*
 * Marker interface with no methods, passed to and stored by ComponentController.init.
 */
package com.renvatro.nativeivview.component;

public interface ComponentListener {
}
