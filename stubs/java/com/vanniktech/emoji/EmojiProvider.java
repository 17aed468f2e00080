// Stand-in for vanniktech Emoji (com.vanniktech.emoji; the served 0.6.0 is built on the support library): the set
// of emoji images the app installs.
package com.vanniktech.emoji;

public interface EmojiProvider {
}
