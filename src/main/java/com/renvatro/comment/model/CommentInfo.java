/*
 * Plain holder of an index with a label and value string.
 */
package com.renvatro.comment.model;

public class CommentInfo {
    public int index;

    public String label;

    public String value;
}
