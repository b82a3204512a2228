/*
 * Request parameter base that always carries paging: the constructor stores page and pageSize as
 * decimal strings, for example page 2 becomes "2".
 */
package com.ju.unifiedsearch.business.base;

public abstract class SearchBaseRequestParam extends BaseRequestParam {
    private static final String PAGE = "page";
    public static final String PAGE_SIZE = "pageSize";
    
    public SearchBaseRequestParam(int page, int pageSize) {
        addParamter(PAGE, String.valueOf(page));
        addParamter(PAGE_SIZE, String.valueOf(pageSize));
    }

}
