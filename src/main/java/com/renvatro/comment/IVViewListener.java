package com.renvatro.comment;

/** The host of an {@link IVViewPlayer}, given to it when it is set up. */
public interface IVViewListener {
}
