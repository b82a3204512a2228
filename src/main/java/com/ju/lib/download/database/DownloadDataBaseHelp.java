/*
 * Keeps one shared helper that opens a "download.db" database at version 1 through JuOrm, and
 * passes saves, deletes and queries for DownloadData records straight to it. getInstance is
 * synchronized, so callers racing on the first use still build only one helper. The Context from
 * that first call opens the database, and Contexts passed on later calls are never used.
 */
package com.ju.lib.download.database;

import android.content.Context;

import com.ju.lib.datalayer.database.JuOrm;
import com.ju.lib.datalayer.database.asist.QueryBuilder;
import com.ju.lib.datalayer.database.config.DatabaseConfig;
import com.ju.lib.download.core.DownloadData;

import java.util.ArrayList;

public class DownloadDataBaseHelp {
    JuOrm juOrm = null;

    private static DownloadDataBaseHelp mDownloadDataBaseHelp = null;

    private DownloadDataBaseHelp(Context context) {
        DatabaseConfig config = new DatabaseConfig(context, "download.db");
        config.dbVersion = 1;
        juOrm = JuOrm.newSingleInstance(config);
    }

    public static synchronized DownloadDataBaseHelp getInstance(Context context) {
        if (null == mDownloadDataBaseHelp) {
            mDownloadDataBaseHelp = new DownloadDataBaseHelp(context);
        }
        return mDownloadDataBaseHelp;
    }

    public long saveData(final Object object) {

        return juOrm.save(object);
    }

    public DownloadData getDownloadData(long id) {
        return juOrm.queryById(id, DownloadData.class);
    }

    public void deleteDownloadData(Object object) {
        juOrm.delete(object);
    }

    public ArrayList getAllDownloadData() {
        return juOrm.queryAll(DownloadData.class);
    }

    /**
     * Filters on the stored field named "mUrl" with an equality match, and returns the raw list
     * from juOrm.query as the typed list.
     */
    public ArrayList<DownloadData> getDowloadDataByUrl(String url){
        QueryBuilder<DownloadData> qb = new QueryBuilder<DownloadData>(DownloadData.class).whereEquals("mUrl", url);
        ArrayList downloadData = juOrm.query(qb);
        return downloadData;
    }
}
