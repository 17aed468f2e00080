package com.renvatro.comment.model;

/** The player's side of the events an action listener is attached to. */
public interface PlayerEventListener {
}
