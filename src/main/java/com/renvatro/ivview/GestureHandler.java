package com.renvatro.ivview;

/** Takes the gestures made on an interactive video. */
public interface GestureHandler {
}
