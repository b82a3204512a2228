/*
 * Fills a grid inside a fragment with the request address, type code and class id it was created
 * with. getInstance stores the type code and class id as arguments, and onCreate reads them back.
 * initData then sets up the grid and gives it focus. initElementView must set the grid before
 * initData runs, because initView calls into it.
 */
package com.zalmevik.hicloud.edca.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.R;
import com.zalmevik.hicloud.edca.util.GetInItDataUtil;
import com.zalmevik.hicloud.edca.util.VodLog;
import com.zalmevik.hicloud.edca.view.BaseGridView;

import java.util.HashMap;

public class NotExpiredListFragment extends BaseFragment {
	private static final String TAG = "NotExpiredListFragment";
	private String mHttp;//--地址
	private int mTypeCode;//--调用的接口code码
	private BaseGridView mBaseGridView;
	private String mClassId;
	
    /**
     * The keys "mTypeCode" and "mClassId" must match the ones read in onCreate. A fragment built
     * without this method has no arguments, so getArguments() returns null and onCreate fails.
     */
    public static NotExpiredListFragment getInstance(int typeCode,String classId) {
    	NotExpiredListFragment notexpiredlistfragment = new NotExpiredListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("mTypeCode", typeCode);
        bundle.putString("mClassId", classId);
        notexpiredlistfragment.setArguments(bundle);
        VodLog.i(TAG, "newInstance mTypeCode ==" + typeCode);
        VodLog.i(TAG, "newInstance mClassId ==" + classId);
        return notexpiredlistfragment;
    }
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		mTypeCode = getArguments().getInt("mTypeCode");
		mClassId = getArguments().getString("mClassId");
		super.onCreate(savedInstanceState);
		VodLog.i(TAG, " onCreate mTypeCode ==" + mTypeCode);
		VodLog.i(TAG, " onCreate mClassId ==" + mClassId);
	}

	@Override
	public void initData() {
		// initView dereferences mBaseGridView, so this throws a NullPointerException unless
		// initElementView has already run.
		initView();	
		mBaseGridView.requestFocus();
	}

	@Override
	public void registEvent() {
	}

	@Override
	public void unregistEvent() {

	}

	@Override
	public void initElementView() {
		mBaseGridView = (BaseGridView) rootView.findViewById(R.id.bg_notexpired_list);
	}

	@Override
	public View initRootView(LayoutInflater layoutInflater) {
		View v = layoutInflater.inflate(R.layout.notexpiredlistfragment_layout, null);
		return v;
	}
	
	private void initView(){
		mHttp = GetInItDataUtil.getHttp(BaseApplication.mContext, mTypeCode);
		// A null or empty address for the type code falls back to the address for code 5003. In
		// that case mTypeCode is still passed to init unchanged.
		if(TextUtils.isEmpty(mHttp))
		{
			mHttp = GetInItDataUtil.getHttp(BaseApplication.mContext, 5003);
		}
		VodLog.i(TAG, "http==" + mHttp
				+ "--typeCode==" + mTypeCode);
		HashMap<String, String> rankMap = new HashMap<String, String>();
		mBaseGridView.setSourceData("",5003);

		mBaseGridView.init(rankMap, 7, 5003, mHttp, mTypeCode, mClassId, null, null,1);
	}
}
