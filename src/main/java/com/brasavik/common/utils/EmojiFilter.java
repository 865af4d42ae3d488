/*
 * Removes listed code points from text as it is entered into an Android text field. A static block
 * fills one set with single-code-point strings, built from inclusive ranges and single codes, once
 * when the class loads. For each edit, filter splits the inserted text into code points, looks
 * each one up in that set and returns the text without the matches. When nothing matches, it
 * returns the original source.
 */
package com.brasavik.common.utils;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.HashSet;
import java.util.Set;

/**
 * Drops every listed code point from inserted text, whether typed alone or within a longer paste.
 */
public class EmojiFilter implements InputFilter {


    private class Range {
        int start;
        int end;

        @Override
        public boolean equals(Object o) {
            if (o instanceof Range) {
                Range r = (Range) o;
                if (r.start == start && r.end == end) {
                    return true;
                }
            }
            return super.equals(o);
        }
    }
    /**
     * Holds one String per listed code point, so a supplementary code point is stored as its
     * two-char surrogate pair; filter compares against these keys.
     */
    private static Set<String> EMOJI_CODES = new HashSet<String>();
    private static Set<Range> EMOJI_RANGES = new HashSet<Range>();

    static {
        // Ranges are inclusive at both ends and may overlap, as 0x1F600–0x1F636 and
        // 0x1F601–0x1F64F do; the set keeps each code only once.
        addRange(EMOJI_CODES, 0x1F601, 0x1F64F);
        addRange(EMOJI_CODES, 0x2702, 0x27B0);
        addRange(EMOJI_CODES, 0x1F680, 0x1F6C0);
        addCode(EMOJI_CODES, 0x24C2);
        addRange(EMOJI_CODES, 0x1F170, 0x1F251);
        addRange(EMOJI_CODES, 0x1F600, 0x1F636);
        addRange(EMOJI_CODES, 0x1F681, 0x1F6C5);
        addRange(EMOJI_CODES, 0x1F30D, 0x1F567);
        addCode(EMOJI_CODES, 0x1F004);
        addCode(EMOJI_CODES, 0x1F0CF);
        addRange(EMOJI_CODES, 0x1F300, 0x1F30D);
        addRange(EMOJI_CODES, 0x1F5FB, 0x1F5FF);

        // copyright sign and other single symbols

        addCode(EMOJI_CODES, 0x00A9);
        addCode(EMOJI_CODES, 0x00AE);

        addCode(EMOJI_CODES, 0x203C);
        addCode(EMOJI_CODES, 0x2049);
        addCode(EMOJI_CODES, 0x20E3);
        addCode(EMOJI_CODES, 0x2122);
        addCode(EMOJI_CODES, 0x2139);
        addRange(EMOJI_CODES, 0x2194, 0x2199);
        addRange(EMOJI_CODES, 0x21A9, 0x21AA);
        addRange(EMOJI_CODES, 0x231A, 0x231B);
        addRange(EMOJI_CODES, 0x23E9, 0x23EC);
        addCode(EMOJI_CODES, 0x23F0);
        addCode(EMOJI_CODES, 0x23F3);
        addRange(EMOJI_CODES, 0x25AA, 0x25AB);
        addRange(EMOJI_CODES, 0x25FB, 0x25FE);
        addRange(EMOJI_CODES, 0x2600, 0x26FE);
        addRange(EMOJI_CODES, 0x2934, 0x2935);
        addRange(EMOJI_CODES, 0x2B05, 0x2B07);
        addRange(EMOJI_CODES, 0x2B1B, 0x2B1C);
        addCode(EMOJI_CODES, 0x2B50);
        addCode(EMOJI_CODES, 0x2B55);
        addCode(EMOJI_CODES, 0x3030);
        addCode(EMOJI_CODES, 0x303D);
        addCode(EMOJI_CODES, 0x3297);
        addCode(EMOJI_CODES, 0x3299);
        // the variation selector that asks for the emoji form of the code before it
        addCode(EMOJI_CODES, 0xFE0F);
    }

    /**
     * Adds every code from start to end inclusive, so (0x2194, 0x2199) adds six entries; a
     * reversed range adds nothing.
     */
    private static void addRange(Set<String> codes, int start, int end
    ) {
        if (codes == null) {
            return;
        }
        if (start > end) {
            return;
        }
        int index = start;
        while (index <= end) {
            // The int-array String constructor turns one code point into its UTF-16 form, so codes
            // above 0xFFFF become two chars.
            EMOJI_CODES.add(String.valueOf(new String(new int[]{index}, 0, 1)));
            index++;
        }
    }

    private static void addCode(Set<String> codes, int code) {
        if (codes == null) {
            return;
        }
        EMOJI_CODES.add(new String(new int[]{code}, 0, 1));
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Each inserted code point is looked up on its own, so listed ones are dropped from pasted
        // or composed text too.
        String inserted = source.subSequence(start, end).toString();
        StringBuilder kept = new StringBuilder();
        // The loop steps by code point rather than by char, so a surrogate pair is looked up as
        // one unit and never split in half.
        for (int i = 0; i < inserted.length(); i = inserted.offsetByCodePoints(i, 1)) {
            String code = inserted.substring(i, inserted.offsetByCodePoints(i, 1));
            if (!EMOJI_CODES.contains(code))
                kept.append(code);
        }
        // Example: inserting "a", U+1F601 and "b" keeps "ab", which is shorter, so "ab" replaces
        // the insertion; plain "abc" keeps the same length and source is returned with its spans
        // intact.
        if (kept.length() < inserted.length()) {
            // Returning the kept text discards the listed code points; returning source keeps it as
            // typed.
            return kept.toString();
        }
        return source;
    }

}
