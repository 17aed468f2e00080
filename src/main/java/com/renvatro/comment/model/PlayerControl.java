package com.renvatro.comment.model;

/** A control the user worked on the player; a is its kind (8: the video's end element). */
public class PlayerControl {
    public Integer a;
}
