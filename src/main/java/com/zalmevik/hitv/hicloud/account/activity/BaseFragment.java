/*
 * Gives account fragments a shared full-screen loading dialog whose single inflated view switches
 * between a spinner, a success icon with text, and a failure icon with text. onCreate captures the
 * host activity and builds both the dialog and its view, so every show or result method depends on
 * onCreate having run first. A caller shows the loading state, then calls successLoading or
 * failedLoading while the dialog is still up, and closes it with dismissLoading. The result
 * methods only change what the view shows and never close the dialog.
 */
package com.zalmevik.hitv.hicloud.account.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalmevik.hitv.hicloud.account.R;
import com.zalmevik.hitv.hicloud.account.login.SignonListener;

@SuppressLint("NewApi")
public class BaseFragment extends Fragment {
    protected Activity mActivity;
    private LayoutInflater mInflater;
    // 加载框
    private Dialog mProgressDialog;
    private View vLoading;
    private ProgressBar mProgressBar;
    private ImageView mFailed;
    private ImageView mSucess;
    private TextView mTextView;
    /**
     * Set through setSignonListener and left for subclasses to use; it stays null until then.
     */
    protected SignonListener mSignonListener;
    
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity returns the attached host here, and every dialog method below dereferences
        // mActivity.
        mActivity = getActivity();
        intProgressDialog();
    }
    
    
    /**
     * The dialog is kept across calls, but each call inflates a fresh loading view and rebinds the
     * four child views, so the next show installs the newest view as the window content.
     */
    public void intProgressDialog(){
        mInflater = (LayoutInflater) mActivity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (mProgressDialog == null) {
            mProgressDialog = new AlertDialog.Builder(mActivity).create();
        }
        vLoading = mInflater.inflate(R.layout.account_loading_view, null);
        mProgressBar = (ProgressBar) vLoading.findViewById(R.id.progressBar);
        mSucess = (ImageView) vLoading.findViewById(R.id.imageView_success);
        mFailed = (ImageView) vLoading.findViewById(R.id.imageView_failed);
        mTextView = (TextView) vLoading.findViewById(R.id.textView1);
    }
    
    public void setSignonListener(SignonListener l) {
    	this.mSignonListener = l;
    }
    
    
    public void showLoading() {
        if (mProgressDialog != null && !mActivity.isFinishing()) {
            mProgressDialog.show();
            // Replaces the alert dialog's own content with the loading view after it is shown,
            // then stretches the window to fill the screen.
            mProgressDialog.getWindow().setContentView(vLoading);
            mProgressDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            // Resets to the spinner-only state, hiding any success or failure icon and text left
            // from an earlier result.
            mProgressBar.setVisibility(View.VISIBLE);
            mSucess.setVisibility(View.INVISIBLE);
            mFailed.setVisibility(View.INVISIBLE);
            mTextView.setVisibility(View.INVISIBLE);
        }
    }
    
    public void showLoading_noBack() {
        // Performs exactly the same steps as showLoading.
        if (mProgressDialog != null && !mActivity.isFinishing()) {
            mProgressDialog.show();
            mProgressDialog.getWindow().setContentView(vLoading);
            mProgressDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            mProgressBar.setVisibility(View.VISIBLE);
            mSucess.setVisibility(View.INVISIBLE);
            mFailed.setVisibility(View.INVISIBLE);
            mTextView.setVisibility(View.INVISIBLE);
        }
    }

    public void dismissLoading() {
        // Does nothing while the host activity is finishing or when the dialog is not currently
        // showing.
        if (mProgressDialog != null && !mActivity.isFinishing()
                && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    public void successLoading(String successText) {
        // Only acts on a showing dialog, so calling it before showLoading or after dismissLoading
        // has no effect. The dialog stays open until dismissLoading.
        if (mProgressDialog != null && !mActivity.isFinishing()
                && mProgressDialog.isShowing()) {
            mProgressBar.setVisibility(View.INVISIBLE);
            mSucess.setVisibility(View.VISIBLE);
            mFailed.setVisibility(View.INVISIBLE);
            mTextView.setText(successText);
            mTextView.setVisibility(View.VISIBLE);
        }
    }

    public void failedLoading(String failedText) {
        if (mProgressDialog != null && !mActivity.isFinishing()
                && mProgressDialog.isShowing()) {
            mProgressBar.setVisibility(View.INVISIBLE);
            mSucess.setVisibility(View.INVISIBLE);
            mFailed.setVisibility(View.VISIBLE);
            mTextView.setText(failedText);
            mTextView.setVisibility(View.VISIBLE);
        }
    }
    
}
