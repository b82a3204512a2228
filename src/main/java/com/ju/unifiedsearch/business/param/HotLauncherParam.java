/*
 * Builds hot launcher search parameters. Every instance carries source "1", and a keyword can be
 * added later with putKeyWord. isEquals reports false for any argument, itself included.
 */
package com.ju.unifiedsearch.business.param;

import com.ju.unifiedsearch.business.base.SearchBaseRequestParam;

/**
 * 热点搜索参数
 */
public class HotLauncherParam extends SearchBaseRequestParam {
    private static final String KEY_SOURCE = "source";
    private static final String KEY_WORD = "keyWord";

    public HotLauncherParam(int page, int pageSize) {
        super(page, pageSize);
        addParamter(KEY_SOURCE, "1");
    }

    @Override
    public boolean isEquals(Object searchBaseRequestParam) {
        return false;
    }

    public String getKeyWord(){
        return getParamter(KEY_WORD);
    }

    /**
     * Adds the keyword after construction under the same key that getKeyWord reads.
     */
    public void putKeyWord(String keyWord){
        addParamter(KEY_WORD, keyWord);
    }
}
