/*
 * Builds the parameter set for an audio result search. The constructor passes page and page size
 * to the base request and stores seven string entries under the keys declared below, turning the
 * two int arguments into decimal strings. isEquals then compares two such objects entry by entry.
 */
package com.ju.unifiedsearch.business.param;

import com.ju.unifiedsearch.business.base.SearchBaseRequestParam;

public class AudioResultParam extends SearchBaseRequestParam {

    /**
     * Public keys, so getParamter with these names returns what the constructor stored.
     */
    public static final String KEY_APP_TYPE_SELECTED = "appTypeSelected";
    public static final String KEY_KEYWORD = "keyWord";
    public static final String KEY_GROUP_FIELD = "groupField";
    public static final String KEY_GROUP_SIZE = "groupSize";
    public static final String KEY_SORT_FIELD = "sortField";
    public static final String KEY_SORT_TYPE = "sortType";
    public static final String KEY_SEARCH_KEY = "search_key";


    public AudioResultParam(String keyWord, int appTypeSelected,
                            String game_top, int gropSize, String sortField, String sortType, String searchKey, int page, int pageSize) {
        super(page, pageSize);
        addParamter(KEY_KEYWORD, keyWord);
        addParamter(KEY_APP_TYPE_SELECTED, String.valueOf(appTypeSelected));
        // The game_top argument is stored under the group field key as given.
        addParamter(KEY_GROUP_FIELD, game_top);
        // An int group size becomes its decimal string, e.g. 5 is stored as "5".
        addParamter(KEY_GROUP_SIZE, gropSize+"");
        addParamter(KEY_SORT_FIELD, sortField);
        addParamter(KEY_SORT_TYPE, sortType);
        addParamter(KEY_SEARCH_KEY, searchKey);
    }


    @Override
    public boolean isEquals(Object searchBaseRequestParam) {
        if (!(searchBaseRequestParam instanceof AudioResultParam)) {
            return false;
        }
        // Equal only when all seven entries match as strings. Page and page size are not among the
        // compared keys, so two objects that differ only in page count as equal here.
        return getParamter(KEY_KEYWORD).equals(((AudioResultParam) searchBaseRequestParam).getParamter(KEY_KEYWORD)) &&
                getParamter(KEY_SEARCH_KEY).equals(((AudioResultParam) searchBaseRequestParam).getParamter(KEY_SEARCH_KEY)) &&
                getParamter(KEY_APP_TYPE_SELECTED).equals(((AudioResultParam) searchBaseRequestParam).getParamter(KEY_APP_TYPE_SELECTED)) &&
                getParamter(KEY_GROUP_FIELD).equals(((AudioResultParam) searchBaseRequestParam).getParamter(KEY_GROUP_FIELD)) &&
                getParamter(KEY_GROUP_SIZE).equals(((AudioResultParam) searchBaseRequestParam).getParamter(KEY_GROUP_SIZE)) &&
                getParamter(KEY_SORT_FIELD).equals(((AudioResultParam) searchBaseRequestParam).getParamter(KEY_SORT_FIELD))&&
                getParamter(KEY_SORT_TYPE).equals(((AudioResultParam) searchBaseRequestParam).getParamter(KEY_SORT_TYPE))
                ;
    }
}
