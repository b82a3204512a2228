/*
 * Translates between numeric audio language indices and three-letter codes, using two static maps
 * filled once when the class loads.
 */
package com.fenmevik.tv.common;

import java.util.HashMap;

public class AudioLang {

    public static final int UNKNOWN_INDEX = -1;

    public static final String UNKNOWN_LANG = "000";

    private static HashMap<Integer, String> indexToAudioLangMap = new HashMap<Integer, String>();

    private static HashMap<String, Integer> audioLangToIndexMap = new HashMap<String, Integer>();

    static {
        indexToAudioLangMap.put(new Integer(0), "NON");
        indexToAudioLangMap.put(new Integer(156), "zho");
        indexToAudioLangMap.put(new Integer(1000), "chs");
        indexToAudioLangMap.put(new Integer(158), "chi");
        indexToAudioLangMap.put(new Integer(840), "eng");

        // "N/A" maps to -1 only in this direction; there is no -1 index entry, so
        // getAudioLangLabel(-1) returns null.
        audioLangToIndexMap.put("N/A", new Integer(-1));
        audioLangToIndexMap.put("NON", new Integer(0));
        audioLangToIndexMap.put("zho", new Integer(156));
        audioLangToIndexMap.put("chs", new Integer(1000));
        audioLangToIndexMap.put("chi", new Integer(158));
        audioLangToIndexMap.put("eng", new Integer(840));
    }

    public static String getAudioLangLabel(int audioIndex) {
        // Returns null for any unmapped index, not UNKNOWN_LANG.
        return indexToAudioLangMap.get(new Integer(audioIndex));
    }

    public static int getAudioLangIndex(String audioLang) {
        Integer index = audioLangToIndexMap.get(audioLang);
        // An unmapped code, including null, which HashMap accepts as a lookup key, gives -1.
        return index != null ? index.intValue() : -1;
    }

}
