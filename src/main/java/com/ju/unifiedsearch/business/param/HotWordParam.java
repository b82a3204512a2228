/*
 * Builds a hot tag request from a keyword and a device message, with input type fixed to "1".
 * isEquals reports false for any argument, and getKeyWord reads back the keyword given to the
 * constructor.
 */
package com.ju.unifiedsearch.business.param;

import com.ju.unifiedsearch.business.base.SearchBaseRequestParam;

/**
 * 热点标签
 *
 */
public class HotWordParam extends SearchBaseRequestParam {
    private static final String KEY_KEYWORD = "keyWord";
    private static final String KEY_INPUT_TYPE = "inputType";
    private static final String KEY_DEVICE_MSG = "deviceMsg";


    public HotWordParam(String keyWord, String deviceMsg, int page, int pageSize) {
        super(page, pageSize);
        addParamter(KEY_KEYWORD, keyWord);
        addParamter(KEY_DEVICE_MSG, deviceMsg);
        addParamter(KEY_INPUT_TYPE, "1");
    }

    @Override
    public boolean isEquals(Object searchBaseRequestParam) {
        return false;
    }

    public String getKeyWord(){
        return getParamter(KEY_KEYWORD);
    }
}
