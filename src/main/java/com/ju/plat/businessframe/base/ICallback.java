package com.ju.plat.businessframe.base;

/**
 * The answer to a business request, called on the request's handler.
 */
public interface ICallback {

    void onSuccess(Object result, IRequest request);

    void onFailure(int errorCode, String errorMsg, IRequest request);

    void onProgress(Object progress, IRequest request);

    /**
     * The framework's own error codes.
     */
    final class ResultCode {

        private ResultCode() {
        }

        public static String getResultMessage(int code) {
            switch (code) {
                case 11:
                    return "PlatEngineService is not bound";
                case 12:
                    return "component name is null";
                case 13:
                    return "request is null";
                case 14:
                    return "request callback is null";
                case 15:
                    return "request handler is null";
                case 16:
                    return "component is not in the plat configure";
                case 17:
                    return "component can not be created";
                case 18:
                    return "no thread pool for executor components";
                case 19:
                    return "unknown execute type";
                default:
                    return "unknown error";
            }
        }
    }
}
