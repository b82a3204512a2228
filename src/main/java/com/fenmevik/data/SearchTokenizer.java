/*
 * Splits search text into tokens and returns them one at a time. Open builds the token list, Next
 * returns tokens in order until it yields null, and Close drops them. A single Tokenizer, shared
 * by all instances, is built lazily from the context given to setAppContext. When that Tokenizer
 * is absent or returns no tokens, the text is split on whitespace instead.
 */
package com.fenmevik.data;

import android.content.Context;

import java.util.Arrays;
import java.util.List;
import java.util.ListIterator;

public class SearchTokenizer {

    static final String TAG = SearchTokenizer.class.getSimpleName();
    private final static boolean DEBUG = false;

    private static Tokenizer sTokenizer;

    private static Context sAppContext;

    private ListIterator<String> mIterator;

    /**
     * Synchronized so that concurrent first calls build only one Tokenizer. Returns null until a
     * non-null context is set; the null is not cached, so a later call can still build the
     * Tokenizer.
     */
    private static synchronized Tokenizer getTokenizer() {
        if (sTokenizer == null && sAppContext != null) {
            sTokenizer = new Tokenizer(sAppContext);
        }
        return sTokenizer;
    }

    /**
     * Always returns 0. Null or empty text leaves the iterator null, so Next returns null at once.
     * Each call discards any tokens left from the previous Open.
     */
    public int Open(String txt) {
        mIterator = null;
        if (txt != null && txt.length() != 0) {
            Tokenizer tokenizer = getTokenizer();
            List<String> tokens = null;

            if (tokenizer != null) {
                tokens = tokenizer.tokenize(txt);
            }

            if (tokens == null || tokens.isEmpty()) {
                // Leading whitespace yields an empty first token: " a b" splits to ["", "a", "b"].
                tokens = Arrays.asList(txt.split("\\s+")); // example: GIRL WITH A PEARL EARRING will be broken into single words
            }
            if (tokens != null && !tokens.isEmpty()) {
                mIterator = tokens.listIterator();
            }
        }
        return 0;
    }

    public int	Close() {
        mIterator = null;
        return 0;
    }

    /**
     * Returns null when Open was not called, produced no tokens, has been exhausted, or was
     * followed by Close.
     */
    public String	Next() {
        String token = null;
        if (mIterator != null && mIterator.hasNext()) {
            token = mIterator.next();
        }
        return token;
    }

    /**
     * Must be called before the first Open that should use the Tokenizer. Once the Tokenizer
     * exists, a later context does not replace it.
     */
    public static void setAppContext(Context appContext) {
        sAppContext = appContext;
    }
}
