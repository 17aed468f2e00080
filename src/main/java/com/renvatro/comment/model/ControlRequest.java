package com.renvatro.comment.model;

/** A control request the video makes of its host. */
public class ControlRequest {
}
