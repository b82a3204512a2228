package com.ju.video.vendor.wangsu;

import android.content.Context;
import android.os.Handler;

import com.chinanetcenter.wsplayersdk.Paramer;
import com.chinanetcenter.wsplayersdk.WsPlayerSdk;
import com.chinanetcenter.wsplayersdk.WsPlayerSdkCallback;
import com.ju.video.play.Constants;
import com.ju.video.sdk.SDK;
import com.ju.video.util.Log;

import java.util.Map;

/**
 * Wangsu SDK管理者
 */
public class WangsuSDKManager extends SDK {
    private static final String TAG = WangsuSDKManager.class.getSimpleName();

    /**
     * 构造器
     * @param ctx 上下文
     * @param eventHandler 结果接收Handler
     */
    public WangsuSDKManager(Context ctx, Handler eventHandler) {
        super(ctx, eventHandler);
    }

    @Override
    public String[] usedInitParams() {
        String[] params = new String[2];
        params[0] = "WangsuChannelId";
        params[1] = "WangsuAppKey";
        return params;
    }

    @Override
    public String[] usedCommonParams() {
        String[] params = new String[1];
        params[0] = "UserCustomId";
        return params;
    }

    @Override
    public boolean setCommonParams(Map<String, String> params) {
        boolean ischanged = super.setCommonParams(params);

        Log.i(TAG, "wangsu setLoginParams ischanged:" + ischanged + " CurrState:" + getCurrState());

        // Re-login only when a common parameter actually changed and the state is SDK_STATE_INITED, the state set
        // after a successful login; in any other state no login is started here.
        if (ischanged && (getCurrState() == Constants.SDK_STATE_INITED)) {
            Log.i(TAG, "wangsu need reLogin!,CUSTOM_ID:" + params.get("UserCustomId"));

            // Log out first so the SDK session is replaced by the new custom id rather than kept
            // alongside it.
            WsPlayerSdk.getInstance().logout(context);
            wangsuLogin(params.get("UserCustomId"));
        }

        return ischanged;
    }

    @Override
    protected void initialize_(Context ctx) {
        final String UserCustomId = "UserCustomId";

        String channelId = null;
        String appKey = null;
        String customId = null;

        Map<String, String> inner_initParams = this.initParams;
        Map<String, String> inner_commonParams = this.commonParams;

        channelId = inner_initParams.get("WangsuChannelId");
        appKey = inner_initParams.get("WangsuAppKey");
        customId = inner_commonParams.get(UserCustomId);

        Log.v(TAG, "ChannelId: " + channelId + "  ChannelAccount: " + customId);

        Paramer paramer = new Paramer();
        paramer.setChannelId(channelId);
        paramer.setAppKey(appKey);
        try
        {
            // Login is not started here; it runs from InitializedListener only after init
            // succeeds. A synchronous throw from init sets SDK_STATE_ERR and no callback follows.
            WsPlayerSdk.getInstance().init(context, paramer, new InitializedListener(customId));
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
            setCurrState(Constants.SDK_STATE_ERR);
        }
    }

    @Override
    protected void destroy_(Context ctx) {
        try
        {
            WsPlayerSdk.getInstance().logout(context);
            // SDK_STATE_IDLE is set only if logout returns normally; any exception leaves SDK_STATE_ERR
            // instead.
            setCurrState(Constants.SDK_STATE_IDLE);
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
            setCurrState(Constants.SDK_STATE_ERR);
        }

    }

    @Override
    public String getLicense() {
        return "WANGSU";
    }

    /** 登录账号封装 */
    private void wangsuLogin(String customId)
    {
        try
        {
            WsPlayerSdk.getInstance().login(context, customId, new WsPlayerSdkCallback<Void>()
            {
                public void onSuccess(Void aVoid)
                {
                    Log.d(TAG, "wangsu sdk login success");
                    setCurrState(Constants.SDK_STATE_INITED);
                }

                @Override
                public void onFail(int errorCode, String errorMessage)
                {
                    Log.d(TAG, "wangsu sdk login fail, code:" + errorCode + " what:" + errorMessage);
                    setCurrState(Constants.SDK_STATE_ERR);
                }
            });
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
            setCurrState(Constants.SDK_STATE_ERR);
        }
    }

    /** 网宿初始化监听器 */
    final class InitializedListener implements WsPlayerSdkCallback<Void>
    {
        /**
         * Captured when initialize_ runs; a UserCustomId change before login succeeds is not seen
         * here, because setCommonParams re-logs in only in SDK_STATE_INITED.
         */
        private final String channelAccount ;

        /**
         * 构造器
         * @param account 帐号
         */
        InitializedListener(String account) {
            channelAccount = account ;
        }

        public void onSuccess(Void aVoid)
        {
            // The logout and login pair runs in a Runnable posted to H, not inside the init
            // callback itself.
            H.post(new Runnable()
            {
                public void run()
                {
                    // 初始化成功后先登出, 再用当前账号重新登录
                    WsPlayerSdk.getInstance().logout(context);
                    wangsuLogin(channelAccount);
                }
            });
        }

        @Override
        public void onFail(int errorCode, String errorMessage)
        {
            Log.d(TAG, "wangsu sdk init fail, code:" + errorCode + " what:" + errorMessage);
            setCurrState(Constants.SDK_STATE_ERR);
        }
    }
}
