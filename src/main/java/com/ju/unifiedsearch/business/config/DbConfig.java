/*
 * Pairs a database name with its version number in a serializable holder whose public fields are
 * set by the constructor.
 */
package com.ju.unifiedsearch.business.config;

import java.io.Serializable;

/**
 * 数据库名 和数据库版本号
 */

public class DbConfig implements Serializable{
    public String dbName;
    public int dbVersion;

    public DbConfig(String dbName, int dbVersion) {
        this.dbName = dbName;
        this.dbVersion = dbVersion;
    }
}
