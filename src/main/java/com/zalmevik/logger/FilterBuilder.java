/*
 * Collects logcat filter specs as tag-to-priority pairs and joins them into one space-separated
 * string, suitable for the filter extra that the capture thread appends to its logcat command.
 */
package com.zalmevik.logger;

import java.util.HashMap;
import java.util.Map;

public class FilterBuilder {
    /**
     * Keyed by tag, so naming a tag again replaces its earlier priority; HashMap order means the
     * output order of tags is not fixed.
     */
    private final HashMap<String, String> tags = new HashMap<>();

    private static final String V = ":v";
    private static final String D = ":d";
    private static final String I = ":i";
    private static final String W = ":w";
    private static final String E = ":e";
    private static final String S = ":s";
    private static final String SPACE = " ";

    public FilterBuilder v(String tag) {
        tags.put(tag, V);
        return this;
    }

    public FilterBuilder d(String tag) {
        tags.put(tag, D);
        return this;
    }

    public FilterBuilder i(String tag) {
        tags.put(tag, I);
        return this;
    }

    public FilterBuilder w(String tag) {
        tags.put(tag, W);
        return this;
    }

    public FilterBuilder e(String tag) {
        tags.put(tag, E);
        return this;
    }

    public FilterBuilder s(String tag) {
        tags.put(tag, S);
        return this;
    }

    /**
     * Example: v("A") then e("A") yields "A:e " with a trailing space.
     */
    public String build() {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : tags.entrySet()) {
            builder.append(entry.getKey()).append(entry.getValue()).append(SPACE);
        }
        return builder.toString();
    }
}
