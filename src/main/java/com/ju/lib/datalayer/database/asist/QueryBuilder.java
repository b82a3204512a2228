package com.ju.lib.datalayer.database.asist;

import java.util.ArrayList;
import java.util.List;

/**
 * A select on one bean's table: equality conditions joined by AND, an order and a limit. Values
 * go to SQLite as arguments.
 */
public class QueryBuilder<T> {

    private final Class<T> mClass;
    private final StringBuilder mWhere = new StringBuilder();
    private final List<String> mWhereArgs = new ArrayList<>();
    private final StringBuilder mOrder = new StringBuilder();
    private String mLimit;

    public QueryBuilder(Class<T> cls) {
        mClass = cls;
    }

    public static <T> QueryBuilder<T> create(Class<T> cls) {
        return new QueryBuilder<>(cls);
    }

    public QueryBuilder<T> whereEquals(String column, Object value) {
        if (mWhere.length() > 0) {
            mWhere.append(" AND ");
        }
        mWhere.append('"').append(column).append("\"=?");
        mWhereArgs.add(String.valueOf(value));
        return this;
    }

    public QueryBuilder<T> appendOrderDescBy(String column) {
        if (mOrder.length() > 0) {
            mOrder.append(", ");
        }
        mOrder.append('"').append(column).append("\" DESC");
        return this;
    }

    public QueryBuilder<T> limit(String limit) {
        mLimit = limit;
        return this;
    }

    public Class<T> getQueryClass() {
        return mClass;
    }

    public String getWhere() {
        return mWhere.length() > 0 ? mWhere.toString() : null;
    }

    public String[] getWhereArgs() {
        return mWhereArgs.isEmpty() ? null : mWhereArgs.toArray(new String[0]);
    }

    public String getOrderBy() {
        return mOrder.length() > 0 ? mOrder.toString() : null;
    }

    public String getLimit() {
        return mLimit;
    }
}
