/*
 * Abstract support Fragment that fixes the order of its subclass hooks. registEvent runs in
 * onCreate after the activity context is captured, initRootView builds the view in onCreateView,
 * and initElementView then initData run in onActivityCreated. unregistEvent runs in onDestroy
 * before the framework teardown. By the time initElementView runs, subclasses can rely on rootView
 * and context being set.
 */
package com.zalmevik.hicloud.edca.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 责任描述： Fragment 基类
 */
public abstract class BaseFragment extends Fragment {
public View rootView;

@Override
public void onActivityCreated(Bundle savedInstanceState) {
	super.onActivityCreated(savedInstanceState);

	initElementView();
	initData();
}

public Context context;
@Override
public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	context = getActivity();

	registEvent();
}

@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	rootView = initRootView(inflater);
	return rootView;
}

@Override
public void onDestroy() {
	unregistEvent();
	super.onDestroy();
}


/**
 * 初始化 rootView
 * 
 * @return rootView
 */
abstract public View initRootView(LayoutInflater inflater);

/**
 * 独有的数据
 */
abstract public void initData();

/**
 * 子view
 */
abstract public void initElementView();

/**
 * 添加监听资源等
 */
abstract public void registEvent();

/**
 * 销毁监听资源
 */
abstract public void unregistEvent();



}
