/*
 * Hosts one of two account pages, password reset or logout, placed into R.id.container as a
 * fragment. The page is chosen by the integer stored under PAGE_KEY in the launching intent. Any
 * other value, including a missing extra that falls back to PAGE_DEFAULT, closes the activity
 * straight away.
 */
package com.zalmevik.hitv.hicloud.account.activity;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.zalmevik.hitv.hicloud.account.AccountApplication;
import com.zalmevik.hitv.hicloud.account.R;
import com.zalmevik.hitv.hicloud.account.logout.LogoutFragment;
import com.zalmevik.hitv.hicloud.account.password.ResetPasswdFragment;

import java.util.Locale;

/**
 * 公共页面（退出、修改密码）
 */
public class CommonActivity extends Activity {
	public static final String PAGE_KEY = "Page";
	public static final int PAGE_DEFAULT = -1;
	public static final int PAGE_MODIFYPASS = 4;
	public static final int PAGE_LOGOUT = 5;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_fragment);
		AccountApplication.instance.addActivity(this);
		Locale.getDefault();
		// Created again from its saved state, the framework has already restored the page's fragments.
		if (savedInstanceState != null) {
			return;
		}
		Intent i = getIntent();
		FragmentManager fm = getFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		// Example: an intent carrying Page=5 gets LogoutFragment tagged logout_fragment, and
		// Page=4 gets ResetPasswdFragment tagged resetpasswd_fragment.
		switch (i.getIntExtra(PAGE_KEY, PAGE_DEFAULT)) {
		case PAGE_MODIFYPASS:
			transaction.replace(R.id.container, new ResetPasswdFragment(), "resetpasswd_fragment")
					.commit();
			break;
		case PAGE_LOGOUT:
			transaction.replace(R.id.container, new LogoutFragment(), "logout_fragment")
					.commit();
			break;
		default:
			// Commits the transaction with no fragment added and finishes, so an unknown page
			// value shows nothing.
			transaction.commit();
			finish();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

}
