// Stand-in for vanniktech Emoji's iOS emoji set (com.vanniktech.emoji.ios, see ../EmojiProvider.java).
package com.vanniktech.emoji.ios;

import com.vanniktech.emoji.EmojiProvider;

public final class IosEmojiProvider implements EmojiProvider {
}
