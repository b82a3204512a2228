/*
 * Shows a full-screen loading screen with a progress bar and a line of text, built once by initUi.
 * Each setter returns the dialog itself, so calls chain before show(). Cancelling the dialog
 * finishes the Activity it was created with; a context that is not an Activity fails the cast, and
 * that exception is caught and logged.
 */
package com.zalmevik.tvui.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalmevik.hicloud.edca.R;
import com.zalmevik.tvui.utils.Utils;

/**
 * 自定义加载dialog,使用方法如下 CommonLoadingDialog commonLoadingDialog = new
 * CommonLoadingDialog(context);
 * commonLoadingDialog.setProgressHint(View.GONE).setIndeterminateDrawable
 * (getResources().getDrawable(R.drawable.icon_loading))
 * .setText(getString(R.string.text_for_dialog_loading_two)).show();
 *
 */
public class CommonLoadingDialog extends Dialog {

  /**
   * Root of the inflated layout; recyleBitmap hands it to Utils.recycleBackground.
   */
  private LinearLayout layout;
  private ProgressBar progressBar;
  private TextView tipTextView;

  public CommonLoadingDialog(@NonNull Context context) {
    this(context, R.style.style_full_loading_dialog);
    initUi(context);
  }

  /**
   * The setters below use the views that initUi looks up, and this constructor runs it.
   */
  public CommonLoadingDialog(@NonNull Context context, @StyleRes int theme) {
    super(context, theme);
    initUi(context);
  }

  private void initUi(final Context context) {
    View view = LayoutInflater.from(context).inflate(R.layout.dialog_common_loading, null);
    setContentView(view);
    Window dialogWindow = this.getWindow();
    if (dialogWindow != null) {
      // Called after setContentView, this makes the window fill the screen in both directions.
      dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
    layout = (LinearLayout) view.findViewById(R.id.data_loading_layout);
    progressBar = (ProgressBar) view.findViewById(R.id.dataload_progress_bar);
    tipTextView = (TextView) view.findViewById(R.id.dataload_progress_text);

    // A cancelable dialog is cancelled by the back key, which runs the listener below.
    setCancelable(true);
    setOnCancelListener(new OnCancelListener() {
      @Override
      public void onCancel(DialogInterface dialog) {
        Log.d("CommonLoadingDialog", "setOnCancelListener=================");
        try {
          // The cast throws ClassCastException for a non-Activity context, and the catch logs it
          // instead of letting it propagate.
          if (context != null) {
            ((Activity) context).finish();
          }
        } catch (Exception e) {
          Log.d("CommonLoadingDialog", "setOnCancelListener=========Exception");
          e.printStackTrace();
        }

      }
    });
  }

  /**
   * Takes a View visibility constant such as View.GONE, as in the usage example above.
   */
  public CommonLoadingDialog setProgressHint(int visiableHint) {
    progressBar.setVisibility(visiableHint);
    return this;
  }

  /**
   * 设置进度条的无限循环样式
   *
   * @param d
   *            设置的Drawable
   * @return 本对话框
   */
  public CommonLoadingDialog setIndeterminateDrawable(Drawable d) {
    return setIndeterminateDrawable(d, null);
  }

  public CommonLoadingDialog setIndeterminateDrawable(Drawable d, ViewGroup.LayoutParams layout) {
    progressBar.setIndeterminateDrawable(d);
    // A null layout keeps the progress bar's current layout parameters, so only the drawable
    // changes.
    if (layout != null) {
      progressBar.setLayoutParams(layout);
    }
    return this;
  }

  /**
   * 设置进度条下方的文本
   *
   * @param tips
   *            文本
   * @return 对话框本身
   */
  public CommonLoadingDialog setText(CharSequence tips) {
    tipTextView.setText(tips);
    return this;
  }

  /**
   * 设置进度条下方的文本
   *
   * @param resid
   *            文本资源ID
   * @return 对话框本身
   */
  public CommonLoadingDialog setText(int resid) {
    // TextView treats this int as a string resource ID, not as a number to display.
    tipTextView.setText(resid);
    return this;
  }

  public void recyleBitmap() {
    Utils.recycleBackground(layout);
  }

  /**
   * Returned as a plain View, so callers must cast it to reach ProgressBar methods.
   */
  public View getProgressBar() {
    return progressBar;
  }
}
