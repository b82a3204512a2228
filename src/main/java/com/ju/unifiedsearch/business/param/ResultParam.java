/*
 * Builds search result request parameters through the nested Builder, which picks one of two
 * private constructors. The first-search form always asks for page 1 and sends input type,
 * keyword, action type and type writing. The tab and more forms send an app type plus optional
 * category, role and child type filters for a given page. Both forms strip start tags from the
 * keyword, use a page size of 60 and report false from isEquals.
 */
package com.ju.unifiedsearch.business.param;

import android.text.TextUtils;
import android.util.Log;

import com.ju.unifiedsearch.business.base.SearchBaseRequestParam;

public class ResultParam extends SearchBaseRequestParam {

    public static final String KEY_APP_TYPE_SELECTED = "appTypeSelected";
    private static final String KEY_INPUT_TYPE = "inputType";
    public static final String KEY_KEYWORD = "keyWord";

    private static final String KEY_ACTION_TYPE = "actionType";
    private static final String KEY_TYPE_WRITING = "typeWriting";
    public static final String KEY_CATEGORY_SELECTED = "categorySelected";
    public static final String KEY_ROLE_SELECTED = "roleSelected";
    public static final String KEY_OBJ_CHILD_TYPE = "objChildType";

    private final String TAG = ResultParam.class.getSimpleName();
    /**
     * Page size for every ResultParam; neither constructor accepts another.
     */
    public static final int DEFAULT_PAGE_SIZE = 60;

    private ResultParam(String keyword, String appTypeSelected, String categorySelected, String roleSected, String objChildType, String inputType, int page) {
        super(page, DEFAULT_PAGE_SIZE);
        Log.d(TAG, "devuser ResultParam(,,,111),page: " + page);
        addParamter(KEY_APP_TYPE_SELECTED, appTypeSelected);
        Log.d(TAG, "key_category_selected:" + categorySelected);
        // Empty, null or "0" means no category filter, so the key is left out of the parameters
        // instead of being stored as "0".
        if (!TextUtils.isEmpty(categorySelected) && !"0".equals(categorySelected)) {
            addParamter(KEY_CATEGORY_SELECTED, categorySelected);
        }
        Log.d(TAG, "key_role_selected:" + roleSected);
        // Same rule as category: empty, null or "0" adds no role entry.
        if (!TextUtils.isEmpty(roleSected) && !"0".equals(roleSected)) {
            addParamter(KEY_ROLE_SELECTED, roleSected);
        }
        // Unlike category and role, "0" is kept here; only an empty or null value skips the key.
        if (!TextUtils.isEmpty(objChildType)) {
            addParamter(KEY_OBJ_CHILD_TYPE, objChildType);
        }
        addParamter(KEY_INPUT_TYPE, inputType);
        //把该关键字语义的<start・/></start>格式的内容去掉
        String tmpkeyword = keyword;
        // Example: "<start>abc</start>" becomes "abc". A null or empty keyword is stored
        // unchanged.
        if (!TextUtils.isEmpty(tmpkeyword)) {
            tmpkeyword = tmpkeyword.replace("<start>", "").replace("</start>", "");
        }

        addParamter(KEY_KEYWORD, tmpkeyword);
    }

    private ResultParam(String keyword, String inputType, String actionType, String typeWriting) {
        // Always page 1, and this form adds no app type entry.
        super(1, DEFAULT_PAGE_SIZE);
        //把该关键字语义的<start・/></start>格式的内容去掉
        String tmpkeyword = keyword;
        if (!TextUtils.isEmpty(tmpkeyword)) {
            tmpkeyword = tmpkeyword.replace("<start>", "").replace("</start>", "");
        }

        addParamter(KEY_INPUT_TYPE, inputType);
        addParamter(KEY_KEYWORD, tmpkeyword);
        addParamter(KEY_ACTION_TYPE, actionType);
        addParamter(KEY_TYPE_WRITING, typeWriting);
    }

    @Override
    public boolean isEquals(Object searchBaseRequestParam) {
        return false;
    }

    public String getCategorySelected() {
        return getParamter(KEY_CATEGORY_SELECTED);
    }

    public String getKeyWord() {
        return getParamter(KEY_KEYWORD);
    }

    public int getAppTypeSelected() {
        int appType;
        try {
            // An unparsable value such as "abc" falls back to 0 after the stack trace is printed.
            appType = Integer.valueOf(getParamter(KEY_APP_TYPE_SELECTED));
        } catch (NumberFormatException e) {
            appType = 0;
            e.printStackTrace();
        }
        return appType;
    }

    /**
     * Each method fixes which constructor and filters apply; every tab search starts at page 1.
     */
    public static class Builder {
        public ResultParam buildFirstSearch(String keyword, String inputType, String actionType, String typeWriting) {
            return new ResultParam(keyword, inputType, actionType, typeWriting);
        }

        public ResultParam buildEduTabSearch(String keyword, String roleSeleted, String inputType) {
            // Education tab uses app type "2" with the role filter, and no category or child type.
            return new ResultParam(keyword, String.valueOf(2), null, roleSeleted, null, inputType, 1);
        }

        public ResultParam buildVodTabSearch(String keyword, String categroySelected, String objChildType, String inputType) {
            // Video tab uses app type "1" with category and child type filters, and no role.
            return new ResultParam(keyword, String.valueOf(1), categroySelected, null, objChildType, inputType, 1);
        }


        public ResultParam buildOtherTabSearch(String keyword, String appSelected, String inputType) {
            // The caller picks the app type, with no category, role or child type filter.
            return new ResultParam(keyword, appSelected, null, null, null, inputType, 1);
        }

        public ResultParam buildMoreSearch(String keyword, String appTypeSelected, String categroySelected, String roleSeleted, String objChildType, String inputType, int page) {
            // The only builder that takes a page number; every filter is passed through unchanged.
            return new ResultParam(keyword, appTypeSelected, categroySelected, roleSeleted, objChildType, inputType, page);
        }
    }
}
