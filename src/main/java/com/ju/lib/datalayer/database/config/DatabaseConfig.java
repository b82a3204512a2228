package com.ju.lib.datalayer.database.config;

import android.content.Context;

/**
 * Which database file a JuOrm opens, and its version.
 */
public class DatabaseConfig {

    public Context context;
    public String dbName;
    public int dbVersion = 1;

    public DatabaseConfig(Context context, String dbName) {
        this.context = context.getApplicationContext();
        this.dbName = dbName;
    }
}
