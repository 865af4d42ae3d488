/*
 * Feeds whole strings to EmojiFilter as if inserted into an empty field. Emoji must vanish whether
 * alone, between letters or after them, while letters, digits and # stay.
 */
package com.brasavik.common.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class EmojiFilterTest {
    private final EmojiFilter filter = new EmojiFilter();

    private String insert(String text) {
        return filter.filter(text, 0, text.length(), null, 0, 0).toString();
    }

    @Test
    public void emojiAreDroppedFromTypedAndPastedTextAndHashIsKept() {
        assertEquals("", insert("\uD83D\uDE00"));
        assertEquals("#", insert("#"));
        assertEquals("房间#2", insert("房间#2"));
        assertEquals("好看", insert("好\uD83D\uDE00看"));
        assertEquals("喜欢", insert("喜欢\u2764\uFE0F"));
    }
}
