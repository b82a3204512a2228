package com.zalmevik.hicloud.edca.util;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A text template with {key} placeholders (keys may be camelCase), filled by put() and turned into
 * text by format(). A placeholder left unfilled stays empty; a key the template lacks is ignored.
 */
public class Phrase {

    private static final Pattern KEY = Pattern.compile("\\{([A-Za-z_][A-Za-z0-9_]*)\\}");

    private final String pattern;
    private final Map<String, String> values = new HashMap<String, String>();

    private Phrase(CharSequence pattern) {
        this.pattern = pattern.toString();
    }

    public static Phrase from(CharSequence pattern) {
        return new Phrase(pattern);
    }

    public Phrase put(String key, CharSequence value) {
        values.put(key, value == null ? "" : value.toString());
        return this;
    }

    public Phrase put(String key, int value) {
        return put(key, String.valueOf(value));
    }

    public CharSequence format() {
        Matcher m = KEY.matcher(pattern);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            String value = values.get(m.group(1));
            m.appendReplacement(sb, Matcher.quoteReplacement(value == null ? "" : value));
        }
        m.appendTail(sb);
        return sb.toString();
    }
}
