/*
 * A dialog that cannot be cancelled and shows a LoadingView with one of three refresh messages:
 * after a VIP change, after an account change, or a generic one. Call one of the title setters to
 * start the loading display, and call dismiss to release the view.
 */
package com.zalmevik.tvui.view;

import android.app.Dialog;
import android.content.Context;

import com.zalmevik.hicloud.edca.R;
import com.zalmevik.hicloud.edca.view.LoadingView;

public class ChangeAccountLoadingDialog extends Dialog {
    LoadingView mLoadingView;

    public ChangeAccountLoadingDialog(Context context) {
        super(context, R.style.ad_dialog);
        init();
    }

    private void init() {
        mLoadingView = new LoadingView(getContext());
        setContentView(mLoadingView);
        // Neither the back key nor a touch outside the dialog closes it, so it stays up until the
        // code calls dismiss.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public void setBuyVipTitle(){
        mLoadingView.showLoading("VIP信息变化，正在努力为您刷新内容~");
    }

    public void setChangeAccountTitle(){
        mLoadingView.showLoading("账号信息变化，正在努力为您刷新内容~");
    }

    public void setRecreateTitle(){
        mLoadingView.showLoading("正在努力为您刷新内容~");
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The loading view is released after the dialog closes.
        if(mLoadingView != null) {
            mLoadingView.release();
        }
    }
}
