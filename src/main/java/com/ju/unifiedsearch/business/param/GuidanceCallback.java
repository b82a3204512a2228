/*
 * Handles the reply to a hot word guidance request. The response body is deserialized into
 * ParamsResponse, and its SearchGuidances entity is serialized back to a JSON string. That string
 * goes to the CommonModule given at construction for caching. Failures are dropped without logging
 * or touching the cache.
 */
package com.ju.unifiedsearch.business.param;

import com.ju.lib.datacommunication.network.http.core.HiRequest;
import com.ju.lib.datacommunication.network.http.core.HiResponse;
import com.ju.lib.datacommunication.network.http.core.callback.DeserializationCallback;
import com.ju.lib.utils.jsonxml.JsonUtil;
import com.ju.lib.utils.log.LogUtil;
import com.ju.unifiedsearch.business.common.CommonModule;
import com.ju.unifiedsearch.business.entity.SearchGuidances;
import com.ju.unifiedsearch.business.response.ParamsResponse;

/**
 * 热词引导回调
 *
 */
public class GuidanceCallback extends DeserializationCallback {
    private static final String TAG = "GuidanceCallback";

    private CommonModule mCommonModule = null;

    public GuidanceCallback(CommonModule commonModule) {
        super(ParamsResponse.class);
        mCommonModule = commonModule;
    }

    @Override
    public void onFailure(HiRequest hiRequest, HiResponse.Trace trace, int errorCode, Exception e) {

    }

    @Override
    public void onResponse(HiResponse hiResponse, Object parameter) {
        // Any other deserialized type is ignored, so nothing is saved.
        if (parameter instanceof ParamsResponse) {
            ParamsResponse response = (ParamsResponse) parameter;
            SearchGuidances entity = response.getParam();
            LogUtil.d(TAG, "onResponse() paramsResponse = ", response);
            // 缓存起来
            String jsonStr = JsonUtil.serialize(entity);
            // mCommonModule must be non-null here, because the constructor stores whatever it is
            // given.
            mCommonModule.saveGuidance(jsonStr);
        }
    }
}
