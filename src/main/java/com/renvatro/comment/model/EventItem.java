package com.renvatro.comment.model;

/** One annotated event of a video. */
public class EventItem {
}
