// Stand-in for vanniktech Emoji (com.vanniktech.emoji, see EmojiProvider.java): holds the installed emoji provider.
package com.vanniktech.emoji;

public final class EmojiManager {
    private static EmojiProvider provider;

    private EmojiManager() {
    }

    public static void install(EmojiProvider emojiProvider) {
        if (emojiProvider == null) throw new NullPointerException("emojiProvider == null");
        provider = emojiProvider;
    }
}
