package com.ju.lib.datalayer.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.ju.lib.datalayer.database.annotation.Column;
import com.ju.lib.datalayer.database.annotation.Conflict;
import com.ju.lib.datalayer.database.annotation.Default;
import com.ju.lib.datalayer.database.annotation.NotNull;
import com.ju.lib.datalayer.database.annotation.PrimaryKey;
import com.ju.lib.datalayer.database.annotation.Table;
import com.ju.lib.datalayer.database.annotation.UniqueCombine;
import com.ju.lib.datalayer.database.asist.QueryBuilder;
import com.ju.lib.datalayer.database.config.DatabaseConfig;
import com.ju.lib.datalayer.database.enums.AssignType;
import com.ju.lib.utils.log.LogUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * A small ORM over Android's SQLite. A bean's class gives its table ({@link Table}) and its
 * non-static fields the columns ({@link Column}); the table is created on first use. save() is
 * "insert or replace": a row that repeats a unique key replaces the old one.
 */
public class JuOrm {

    private static final String TAG = "JuOrm";

    private final SQLiteOpenHelper mHelper;
    private final Set<Class<?>> mCreatedTables = new HashSet<>();
    private final Map<Class<?>, List<Field>> mFields = new HashMap<>();

    private JuOrm(DatabaseConfig config) {
        mHelper = new SQLiteOpenHelper(config.context, config.dbName, null, config.dbVersion) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static JuOrm newSingleInstance(DatabaseConfig config) {
        return new JuOrm(config);
    }

    /**
     * Inserts or replaces the bean's row. An auto-increment key that is not set yet (0 or less)
     * is assigned by SQLite and written back into the bean.
     *
     * @return the row id, or -1 on error
     */
    public synchronized long save(Object entity) {
        try {
            SQLiteDatabase db = getDatabase(entity.getClass());
            ContentValues values = new ContentValues();
            Field autoKey = null;
            for (Field field : getFields(entity.getClass())) {
                Object value = field.get(entity);
                PrimaryKey key = field.getAnnotation(PrimaryKey.class);
                if (key != null && key.value() == AssignType.AUTO_INCREMENT
                        && (value == null || ((Number) value).longValue() <= 0)) {
                    autoKey = field;
                } else if (value != null) {
                    putValue(values, columnName(field), value);
                }
            }
            long id = db.insertWithOnConflict(tableName(entity.getClass()), null, values,
                    SQLiteDatabase.CONFLICT_REPLACE);
            if (id != -1 && autoKey != null) {
                setValue(autoKey, entity, id);
            }
            return id;
        } catch (Exception e) {
            LogUtil.e(TAG, "save() ", e);
            return -1;
        }
    }

    public synchronized <T> T queryById(long id, Class<T> cls) {
        try {
            Field key = primaryKey(cls);
            ArrayList<T> list = query(cls, '"' + columnName(key) + "\"=?",
                    new String[]{String.valueOf(id)}, null, null);
            return list.isEmpty() ? null : list.get(0);
        } catch (Exception e) {
            LogUtil.e(TAG, "queryById() ", e);
            return null;
        }
    }

    public synchronized <T> ArrayList<T> queryAll(Class<T> cls) {
        try {
            return query(cls, null, null, null, null);
        } catch (Exception e) {
            LogUtil.e(TAG, "queryAll() ", e);
            return null;
        }
    }

    public synchronized <T> ArrayList<T> query(QueryBuilder<T> builder) {
        try {
            return query(builder.getQueryClass(), builder.getWhere(), builder.getWhereArgs(),
                    builder.getOrderBy(), builder.getLimit());
        } catch (Exception e) {
            LogUtil.e(TAG, "query() ", e);
            return null;
        }
    }

    /**
     * Deletes the bean's row by its primary key.
     *
     * @return the number of rows deleted, or -1 on error
     */
    public synchronized int delete(Object entity) {
        try {
            Field key = primaryKey(entity.getClass());
            return getDatabase(entity.getClass()).delete(tableName(entity.getClass()),
                    '"' + columnName(key) + "\"=?", new String[]{String.valueOf(key.get(entity))});
        } catch (Exception e) {
            LogUtil.e(TAG, "delete() ", e);
            return -1;
        }
    }

    /**
     * @return the number of rows deleted, or -1 on error
     */
    public synchronized int deleteAll(Class<?> cls) {
        try {
            return getDatabase(cls).delete(tableName(cls), "1", null);
        } catch (Exception e) {
            LogUtil.e(TAG, "deleteAll() ", e);
            return -1;
        }
    }

    private <T> ArrayList<T> query(Class<T> cls, String where, String[] args, String orderBy,
                                   String limit) throws Exception {
        ArrayList<T> list = new ArrayList<>();
        Cursor cursor = getDatabase(cls).query(tableName(cls), null, where, args, null, null,
                orderBy, limit);
        try {
            while (cursor.moveToNext()) {
                T entity = newInstance(cls);
                for (Field field : getFields(cls)) {
                    int index = cursor.getColumnIndex(columnName(field));
                    if (index >= 0 && !cursor.isNull(index)) {
                        setValue(field, entity, readValue(cursor, index, field.getType()));
                    }
                }
                list.add(entity);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    private SQLiteDatabase getDatabase(Class<?> cls) {
        SQLiteDatabase db = mHelper.getWritableDatabase();
        if (!mCreatedTables.contains(cls)) {
            db.execSQL(createTableSql(cls));
            mCreatedTables.add(cls);
        }
        return db;
    }

    private String createTableSql(Class<?> cls) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"")
                .append(tableName(cls)).append("\" (");
        Map<Integer, List<String>> uniqueGroups = new TreeMap<>();
        boolean first = true;
        for (Field field : getFields(cls)) {
            if (!first) {
                sql.append(", ");
            }
            first = false;
            String column = columnName(field);
            sql.append('"').append(column).append("\" ").append(sqlType(field.getType()));
            PrimaryKey key = field.getAnnotation(PrimaryKey.class);
            if (key != null) {
                sql.append(" PRIMARY KEY");
                if (key.value() == AssignType.AUTO_INCREMENT) {
                    sql.append(" AUTOINCREMENT");
                }
            }
            if (field.getAnnotation(NotNull.class) != null) {
                sql.append(" NOT NULL");
                Conflict conflict = field.getAnnotation(Conflict.class);
                if (conflict != null) {
                    sql.append(" ON CONFLICT ").append(conflict.value().name());
                }
            }
            Default defaultValue = field.getAnnotation(Default.class);
            if (defaultValue != null) {
                sql.append(" DEFAULT '").append(defaultValue.value().replace("'", "''")).append('\'');
            }
            UniqueCombine unique = field.getAnnotation(UniqueCombine.class);
            if (unique != null) {
                if (!uniqueGroups.containsKey(unique.value())) {
                    uniqueGroups.put(unique.value(), new ArrayList<String>());
                }
                uniqueGroups.get(unique.value()).add('"' + column + '"');
            }
        }
        for (List<String> group : uniqueGroups.values()) {
            sql.append(", UNIQUE (").append(TextUtils.join(", ", group)).append(')');
        }
        return sql.append(')').toString();
    }

    private List<Field> getFields(Class<?> cls) {
        List<Field> fields = mFields.get(cls);
        if (fields == null) {
            fields = new ArrayList<>();
            for (Field field : cls.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers)
                        && !field.isSynthetic()) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
            mFields.put(cls, fields);
        }
        return fields;
    }

    private Field primaryKey(Class<?> cls) {
        for (Field field : getFields(cls)) {
            if (field.getAnnotation(PrimaryKey.class) != null) {
                return field;
            }
        }
        throw new IllegalArgumentException(cls.getName() + " has no @PrimaryKey");
    }

    private static String tableName(Class<?> cls) {
        Table table = cls.getAnnotation(Table.class);
        return table != null ? table.value() : cls.getSimpleName();
    }

    private static String columnName(Field field) {
        Column column = field.getAnnotation(Column.class);
        return column != null ? column.value() : field.getName();
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        } else if (type == float.class || type == Float.class || type == double.class
                || type == Double.class) {
            return "REAL";
        } else if (type == byte[].class) {
            return "BLOB";
        }
        return "INTEGER";
    }

    private static void putValue(ContentValues values, String column, Object value) {
        if (value instanceof String) {
            values.put(column, (String) value);
        } else if (value instanceof Boolean) {
            values.put(column, (Boolean) value ? 1 : 0);
        } else if (value instanceof Float || value instanceof Double) {
            values.put(column, ((Number) value).doubleValue());
        } else if (value instanceof Number) {
            values.put(column, ((Number) value).longValue());
        } else if (value instanceof byte[]) {
            values.put(column, (byte[]) value);
        } else {
            values.put(column, String.valueOf(value));
        }
    }

    private static Object readValue(Cursor cursor, int index, Class<?> type) {
        if (type == String.class) {
            return cursor.getString(index);
        } else if (type == float.class || type == Float.class || type == double.class
                || type == Double.class) {
            return cursor.getDouble(index);
        } else if (type == byte[].class) {
            return cursor.getBlob(index);
        } else if (type == boolean.class || type == Boolean.class) {
            return cursor.getLong(index) != 0;
        }
        return cursor.getLong(index);
    }

    /**
     * Sets a field, narrowing a number read from SQLite to the field's type.
     */
    private static void setValue(Field field, Object entity, Object value) throws IllegalAccessException {
        Class<?> type = field.getType();
        if (value instanceof Number) {
            Number number = (Number) value;
            if (type == int.class || type == Integer.class) {
                value = number.intValue();
            } else if (type == short.class || type == Short.class) {
                value = number.shortValue();
            } else if (type == byte.class || type == Byte.class) {
                value = number.byteValue();
            } else if (type == float.class || type == Float.class) {
                value = number.floatValue();
            }
        }
        field.set(entity, value);
    }

    /**
     * Beans need no empty constructor: the first constructor is called with default arguments,
     * and the fields are then set from the row.
     */
    @SuppressWarnings("unchecked")
    private static <T> T newInstance(Class<T> cls) throws Exception {
        Constructor<?> constructor = cls.getDeclaredConstructors()[0];
        constructor.setAccessible(true);
        Class<?>[] types = constructor.getParameterTypes();
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            args[i] = defaultValue(types[i]);
        }
        return (T) constructor.newInstance(args);
    }

    private static Object defaultValue(Class<?> type) {
        if (!type.isPrimitive()) {
            return null;
        } else if (type == boolean.class) {
            return false;
        } else if (type == char.class) {
            return '\0';
        } else if (type == long.class) {
            return 0L;
        } else if (type == float.class) {
            return 0f;
        } else if (type == double.class) {
            return 0d;
        } else if (type == short.class) {
            return (short) 0;
        } else if (type == byte.class) {
            return (byte) 0;
        }
        return 0;
    }
}
