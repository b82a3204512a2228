package com.zalmevik.hitv.hicloud.account.login;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalmevik.hitv.hicloud.account.R;
import com.zalmevik.hitv.hicloud.account.activity.BaseFragment;

/**
 * The sign-on screen of a TV: the customer picks the account sign-on (name and password,
 * LoginFragment) or the WeChat sign-on (WebViewFragment). Both get this screen's arguments and
 * its sign-on listener.
 */
public class LoginTypeSelectFragment extends BaseFragment {
    /** The third platform of the WeChat sign-on, as the account server's getUri takes it. */
    private static final String WEIXIN = "weixin";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.login_select_view, container, false);
        v.findViewById(R.id.btn_old_type).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LoginFragment login = new LoginFragment();
                login.setArguments(getArguments());
                open(login, "login_fragment");
            }
        });
        v.findViewById(R.id.btn_weixin_type).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle args = new Bundle(getArguments());
                args.putString("thirdPlatformId", WEIXIN);
                WebViewFragment web = new WebViewFragment();
                web.setArguments(args);
                open(web, "webview_fragment");
            }
        });
        v.findViewById(R.id.btn_old_type).requestFocus();
        return v;
    }

    private void open(BaseFragment fragment, String tag) {
        fragment.setSignonListener(mSignonListener);
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.container, fragment, tag);
        transaction.addToBackStack(tag);
        transaction.commit();
    }
}
