/*
 * Business exception for polling errors; its code table holds the value thrown when the unified
 * search module dependency is missing.
 */
package com.ju.unifiedsearch.business.qrcode;

import com.ju.plat.businessframe.base.BusinessLogicException;

/**
 * 轮询异常
 */

public class PollingLogicException extends BusinessLogicException {
    public PollingLogicException(int code, String message) {
        super(code, message);
    }

    public static class ExceptionCode {
        public static final int UNIFIED_SEARCH_MODULE_IS_NULL = 20170928;
    }
}
