/*
 * Builds a drop-down suggestion request by reusing the hot search parameters and adding the typed
 * keyword.
 */
package com.ju.unifiedsearch.business.param;

/**
 * 下拉联想词
 */

public class FuzzySearchParam extends HotSearchParam {
    private static final String KEYWORD = "keyword";

    public FuzzySearchParam(String keyword, int page, int pageSize) {
        super(page, pageSize);
        // Lowercase "keyword" is a different key string from the "keyWord" that the inherited
        // getKeyWord reads.
        addParamter(KEYWORD, keyword);
    }
}
