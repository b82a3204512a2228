package com.ju.unifiedsearch.business.common;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;

import com.ju.plat.businessframe.base.BusinessRequest;
import com.ju.plat.businessframe.configure.ModuleEntity;
import com.ju.unifiedsearch.business.config.JuAppInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommonModuleTest {

    /** The TV's licence provider: an id and the licence, the columns WebcastManager reads. */
    public static class LicenseProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {"ID", "LICENSE"});
            cursor.addRow(new Object[] {1, "1001"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void callerWithoutLicenseSendsTheDeviceLicense() {
        Robolectric.setupContentProvider(LicenseProvider.class, "com.zalmevik.provider.licenses");
        CommonModule module = new CommonModule();
        module.setModuleEntity(new ModuleEntity());
        module.onCreate(RuntimeEnvironment.getApplication());
        Bundle bundle = new Bundle();
        bundle.putSerializable(Constants.ParamsKey.KEY_APP_INFO, new JuAppInfo(2, "", "", "YOUR_APP_ID", ""));
        module.init(new BusinessRequest(0, new Intent().putExtra(Constants.ParamsKey.KEY_BUNDLE, bundle)));
        assertEquals("1001", module.getCommonParams().getParamter("license"));
    }
}
