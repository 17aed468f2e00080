package com.renvatro.comment.model;

/** What the player does when the video ends. */
public class EndedEventInfo {
}
