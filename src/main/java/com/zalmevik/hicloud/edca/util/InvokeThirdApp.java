/*
 * Launches another app picked by a numeric id, which maps to a package name through
 * BaseApplication.venderMappingNew. With no package name it shows a waiting dialog. If the package
 * is installed, it starts the package's launch intent, or failing that its first listed activity.
 * Otherwise it shows a dialog whose OK button opens the market page for that package. The class
 * keeps no state; each call builds its own dialogs and intents from the given Context.
 */
package com.zalmevik.hicloud.edca.util;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.R;

import java.util.List;

public class InvokeThirdApp {
    private static final String TAG = "InvokeThirdApp";

    @SuppressLint("NewApi")
    public static void invokeApp(final Context mContext, long id, int mTypeCode, String title, int mIndex){
        String pkgname = "";
        Dialog dialog;
        VodLog.d(TAG, "id " + id);
        // The map key is the id as a decimal string, so id 42 looks up "42"; a missing entry
        // leaves pkgname empty.
        if(BaseApplication.venderMappingNew.get(String.valueOf(id)) != null) {
            pkgname = BaseApplication.venderMappingNew.get(String.valueOf(id)).getApplication_package();
        }

        // Covers both an unmapped id and a mapping whose package field is null or empty.
        if(pkgname == null || pkgname.isEmpty()) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.await, null);
            dialog = new Dialog(mContext, R.style.edu_setting_dialog);
            // Fixed pixel size of 500 by 230 for the waiting dialog.
            dialog.addContentView(view, new FrameLayout.LayoutParams(500, 230));
            dialog.show();
            ((TextView)view.findViewById(R.id.title)).setText(R.string.net_tip);
            ((TextView)view.findViewById(R.id.note)).setText(R.string.await);
        }else {
            PackageManager packageManager = mContext.getPackageManager();
            // GET_ACTIVITIES fills PackageInfo.activities, which the fallback launch below reads.
            List<PackageInfo> packageinfo = packageManager.getInstalledPackages(PackageManager.GET_ACTIVITIES);
            String name = pkgname;
            boolean install = false;
            PackageInfo pkg = null;
            // Exact package-name match over the whole installed list; the first hit is kept as
            // pkg.
            for (PackageInfo packageInfo: packageinfo) {
                if(name.equals(packageInfo.packageName)){
                    install = true;
                    pkg = packageInfo;
                    break;
                }
            }
            if(install){
                // The launch intent is null when the package declares no launcher entry point, so
                // the else branch starts its first declared activity by explicit class name.
                Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(pkgname);
                if(intent != null) {
                    mContext.startActivity(intent);
                }else{
                    Intent startIntent = new Intent();
                    startIntent.setClassName(pkgname, pkg.activities[0].name);
                    mContext.startActivity(startIntent);
                }
            }else {
                // Not installed: offer a store page instead of failing silently.
                View view = LayoutInflater.from(mContext).inflate(R.layout.appmarket_dialog, null);
                ((TextView)view.findViewById(R.id.note)).setText(R.string.appstore);
                dialog = new Dialog(mContext, R.style.edu_setting_dialog);
                dialog.addContentView(view, new FrameLayout.LayoutParams(731, 385));
                dialog.show();
                view.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is dismissed before the market intent starts, so it does not
                        // stay open behind the store.
                        dialog.dismiss();
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("market://details?id="+name));
                        mContext.startActivity(intent);
                    }
                });
                view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        }
    }
}
