/*
 * Stand-in for the LevenshteinAutomaton library (not served by Maven Central): only the member
 * that the voice command matching (keylab UiCmds) calls, done with a plain edit-distance table.
 */
package com.BoxOfC.LevenshteinAutomaton;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class LevenshteinAutomaton {

    /**
     * The strings of the collection that are at most maxEditDistance single-character edits
     * (insert, delete, replace) from the target, in the collection's order.
     */
    public static List<String> fuzzySearchNonAutomaton(int maxEditDistance, String target, Collection<String> strings) {
        List<String> found = new ArrayList<String>();
        for (String s : strings) {
            if (s != null && Math.abs(s.length() - target.length()) <= maxEditDistance
                    && distance(target, s) <= maxEditDistance) {
                found.add(s);
            }
        }
        return found;
    }

    private static int distance(String a, String b) {
        int[][] d = new int[a.length() + 1][b.length() + 1];
        for (int i = 0; i <= a.length(); i++) {
            d[i][0] = i;
        }
        for (int j = 0; j <= b.length(); j++) {
            d[0][j] = j;
        }
        for (int i = 1; i <= a.length(); i++) {
            for (int j = 1; j <= b.length(); j++) {
                int cost = a.charAt(i - 1) == b.charAt(j - 1) ? 0 : 1;
                d[i][j] = Math.min(d[i - 1][j - 1] + cost, Math.min(d[i - 1][j], d[i][j - 1]) + 1);
            }
        }
        return d[a.length()][b.length()];
    }
}
