package com.zalmevik.keylab.speech.uicmd;

/**
 * How far apart two strings are: their edit distance over the longer length, from 0 (equal) to
 * 1 (nothing in common). UiCmds takes a pinyin pair below 0.15 as the same command.
 */
public class SimilarityUtil {

    public static double sim(String first, String second) {
        int longer = Math.max(first.length(), second.length());
        if (longer == 0) {
            return 0;
        }
        return (double) editDistance(first, second) / longer;
    }

    /**
     * Fewest single-character insertions, deletions and replacements that turn a into b.
     */
    static int editDistance(String a, String b) {
        int[] previous = new int[b.length() + 1];
        int[] current = new int[b.length() + 1];
        for (int j = 0; j <= b.length(); j++) {
            previous[j] = j;
        }
        for (int i = 1; i <= a.length(); i++) {
            current[0] = i;
            for (int j = 1; j <= b.length(); j++) {
                int replace = previous[j - 1] + (a.charAt(i - 1) == b.charAt(j - 1) ? 0 : 1);
                current[j] = Math.min(replace, Math.min(previous[j], current[j - 1]) + 1);
            }
            int[] swap = previous;
            previous = current;
            current = swap;
        }
        return previous[b.length()];
    }
}
