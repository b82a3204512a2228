package com.fenmevik.data;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteConnection;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

/**
 * Provides FTS table management functions.
 */
public class FTSTableHelper {

    // External constants.
    private static final boolean DEBUG = false;      ///< Debug logs related to startup, completion, errors.
    private static final boolean DEBUG_ROWS = false; ///< Debug logs related to individual row inserts, updates and deletes.
    private static final boolean DEBUG_SQL = false;  ///< Debug logs related to SQL statement execution.

    /**
     * Tokenizer specifier.
     */
    private static final String FTS_TOKENIZER = "IKanalyzer";

    /**
     * Tokenizer parameter, appended after the column list when forming the
     * CREATE VIRTUAL TABLE statement (hence the leading comma).
     */
    private static final String FTS_TOKENIZER_PARAM = ", tokenize=" + FTS_TOKENIZER;

    // Internal constants.
    private static final String TAG = "FTSTableHelper";
    private static final String SQL_INSERT_TRIGGER_SUFFIX = "_insert_trigger";
    private static final String SQL_UPDATE_TRIGGER_SUFFIX = "_update_trigger";
    private static final String SQL_DELETE_TRIGGER_SUFFIX = "_delete_trigger";

    // Internal members.
    private SQLiteDatabase mDatabase;
    private String mSourceTable;
    private String mFTSTable;
    private String[] mFTSColumns;
    private String mInsertTrigger;
    private String mUpdateTrigger;
    private String mDeleteTrigger;

    /**
     * Registers the JNI Tokenizer with SQLiteDatabase.
     * This method should be called before using any of the other methods in this class.
     */
    public static void initTokenizer() {
        // Process-wide static assignment on SQLiteConnection. It must happen before any statement
        // that creates or queries the FTS table using the IKanalyzer tokenizer.
        SQLiteConnection.sTokenizerClass = SearchTokenizerNative.class;
    }

    /**
     * Constructor.
     * @param db Database to use.
     * @param sourceTable Source table name.
     * @param ftsColumns  FTS column names (not the column types).
     * @sa initTokenizer().
     */
    public FTSTableHelper(SQLiteDatabase db, String sourceTable, String[] ftsColumns) {
        mDatabase = db;
        mSourceTable = sourceTable;
        // "events" becomes "FTS_events". A null source name gives a null FTS name, and then every
        // precondition check below fails.
        mFTSTable = generateFTSTableNameFromSourceTableName(sourceTable);
        // The array is held by reference. Changing it after construction changes the column lists
        // used by later statements.
        mFTSColumns = ftsColumns;
    }

    /**
     * Performs CREATE VIRTUAL TABLE SQL statement using the FTS table name and FTS columns.
     * @return true if creation successful, false otherwise.
     */
    public boolean createFTSTable() {
        boolean result = false;
        if (mDatabase != null && mDatabase.isOpen() && mSourceTable != null && mFTSTable != null &&
            mFTSColumns != null && mFTSColumns.length != 0) {
            try {
                String tablename = mFTSTable;
                // Note that column names are separated by commas and always followed by a space and
                // then the specified column name. This is inherent to the formation of the FTS
                // table statement and accounted for by the insert and update triggers/
                String columnnames = arrayToString(mFTSColumns);
                // With columns {title, description} this builds "CREATE VIRTUAL TABLE FTS_events
                // USING fts3 (title, description, tokenize=IKanalyzer);".
                String cmd = "CREATE VIRTUAL TABLE " + tablename + " USING fts3 (" +
                             columnnames + FTS_TOKENIZER_PARAM + ");";
                // There is no IF NOT EXISTS clause, so an existing table raises SQLException. That
                // is caught below and reported as false.
                mDatabase.execSQL(cmd);
                result = true;
            }
            catch (SQLException e) {
                Log.e(TAG, "createFTSTable failed due to SQL exception.", e);
            }
        }
        else {
            Log.e(TAG, "createFTSTable failed pre-condition check.");
        }
        return result;
    }

    /**
     * Drops FTS table.
     * @return true if successful, false otherwise.
     */
    public boolean dropFTSTable() {
        boolean result = false;
        if (mDatabase != null && mDatabase.isOpen() && mFTSTable != null) {
            try {
                // There is no IF EXISTS clause, so dropping a missing table raises SQLException
                // and the method returns false.
                String cmd = "DROP TABLE " + mFTSTable + ";";
                mDatabase.execSQL(cmd);
                result = true;
            }
            catch (SQLException e) {
                Log.e(TAG, "dropFTSTable failed due to SQL exception.", e);
            }
        }
        else {
            Log.e(TAG, "dropFTSTable failed pre-condition check.");
        }
        return result;
    }

    /**
     * Creates the following insert, update, and delete triggers.
     *
     * CREATE TRIGGER $event_insert_trigger AFTER INSERT ON $events FOR EACH ROW BEGIN
     *     INSERT INTO FTS$events(rowid, $eventFTSCols) VALUES(NEW.rowid, $newEventsFTSCols);
     * END;
     *
     * CREATE TRIGGER $event_update_trigger AFTER UPDATE OF $eventFTSCols ON $events FOR EACH ROW BEGIN
     *    UPDATE FTS$events SET col1=NEW.col1, ... , coln=NEW.coln WHERE rowid=NEW.rowid;
     * END;
     *
     * CREATE TRIGGER $event_delete_trigger AFTER DELETE ON $events FOR EACH ROW BEGIN
     *     DELETE FROM FTS$events WHERE rowid=OLD.rowid;
     * END;
     *
     * @note $eventFTSCols is formed from mFTSColumns and $newEventsFTSCols is formed from
     *       mFTSColumns with "NEW." prepended to each array entry.
     *
     * @return true if successful, false otherwise.
     */
    public boolean createTriggers() {
        boolean result = false;
        if (mDatabase != null && mDatabase.isOpen() && mSourceTable != null && mFTSTable != null &&
            mFTSColumns != null && mFTSColumns.length != 0) {
            try {
                // The three triggers are created one by one with no enclosing transaction. If a
                // later one fails, the earlier triggers stay in place and the method returns
                // false.
                createInsertTrigger();
                createUpdateTrigger();
                createDeleteTrigger();
                result = true;
            }
            catch (SQLException e) {
                Log.e(TAG, "createTriggers failed due to SQL exception.", e);
            }
            catch (IllegalArgumentException e) {
                Log.e(TAG, "createTriggers failed due to incorrect SQL arguments.", e);
            }
        }
        else {
            Log.e(TAG, "createTriggers failed pre-condition check.");
        }
        return result;
    }

    /**
     * Drops the insert, update, and delete triggers that were created.
     * @return true if successful, false otherwise.
     */
    public boolean dropTriggers() {
        boolean result = false;
        if (mDatabase != null && mDatabase.isOpen()) {
            try {
                // Only trigger names recorded by this instance are dropped. A new helper on an
                // existing database has null names and drops nothing. Drops stop at the first
                // SQLException.
                if (mInsertTrigger != null) { dropTrigger(mInsertTrigger); }
                if (mUpdateTrigger != null) { dropTrigger(mUpdateTrigger); }
                if (mDeleteTrigger != null) { dropTrigger(mDeleteTrigger); }
                result = true;
            }
            catch (SQLException e) {
                Log.e(TAG, "dropTriggers failed due to SQL exception.", e);
            }
            catch (IllegalArgumentException e) {
                Log.e(TAG, "dropTriggers failed due to incorrect SQL arguments.", e);
            }
        }
        else {
            Log.e(TAG, "dropTriggers failed pre-condition check.");
        }
        return result;
    }

    /**
     * Performs full-text search resulting in a Cursor containing the search results.
     * @param queryArgs the list of query arguments used to formulate the FTS MATCH pattern.
     * @return a valid Cursor or null.
     */
    public Cursor query(String[] queryArgs) {
        // Returns FTS rowids, which equal the source table's rowids because both the load and the
        // triggers copy rowid. Match results back to the source by rowid.
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT rowid FROM ");
        sb.append(mFTSTable);
        sb.append(" WHERE ");
        sb.append(mFTSTable);
        sb.append(" MATCH ?");

        // The MATCH pattern is bound as an argument rather than inlined into the SQL.
        StringBuilder pattern = new StringBuilder();
        // Each non-null argument becomes a prefix term. For example, {"news", "cctv"} gives the
        // pattern "news* cctv*". queryArgs must be non-null.
        for (int i = 0; i < queryArgs.length; i++) {
            String arg = queryArgs[i];
            if (arg != null) {
                if (pattern.length() > 0) {
                    pattern.append("* ");
                }
                pattern.append(arg);
            }
        }
        if (pattern.length() > 0) {
            pattern.append("*");
        }

        // Requires an open database. The caller owns the returned cursor and must close it.
        return mDatabase.rawQuery(sb.toString(), new String[] { pattern.toString() });
    }

    /**
     * Loads FTS table from source table.
     * @return true if insert successful, false otherwise.
     */
    public boolean loadFTSTableFromSource() {
        boolean result = false;
        if (mDatabase != null && mDatabase.isOpen() && mSourceTable != null && mFTSTable != null &&
            mFTSColumns != null && mFTSColumns.length != 0) {
            try {
                String tablename = mFTSTable;
                // Note that column names are separated by commas and always followed by a space and
                // then the specified column name. This is inherent to the formation of the FTS
                // table statement and accounted for by the insert and update triggers/
                String columnnames = arrayToString(mFTSColumns);
                // The same list is used on both sides, so the source table must have columns with
                // exactly these names, in matching order.
                String columnnames2 = arrayToString(mFTSColumns);
                String srctablename = mSourceTable;
                // With columns {title, description}: "INSERT INTO FTS_events (rowid, title,
                // description) SELECT rowid, title, description FROM events;". Copying rowid keeps
                // FTS rows aligned with source rows, which the update and delete triggers and
                // query() rely on.
                String cmd = "INSERT INTO " + tablename +
                             " (rowid, " + columnnames + ")" +
                             " SELECT rowid, " + columnnames2 +
                             " FROM " + srctablename + ";";
                mDatabase.execSQL(cmd);
                result = true;
            }
            catch (SQLException e) {
                Log.e(TAG, "loadFTSTableFromSource failed due to SQL exception.", e);
            }
        }
        else {
            Log.e(TAG, "loadFTSTableFromSource failed pre-condition check.");
        }
        return result;
    }

    public void dumpTable() {
    }

    // Generates and executes a statement of the form:
    // CREATE TRIGGER $event_insert_trigger AFTER INSERT ON $events FOR EACH ROW BEGIN
    //     INSERT INTO FTS$events (rowid, $eventFTSCols)
    //     VALUES(NEW.rowid, $newEventsFTSCols);
    // END;
    private void createInsertTrigger()
        throws SQLException, IllegalArgumentException {

        // E.g. "FTS_events_insert_trigger". The name is stored before execSQL, so dropTriggers
        // later tries to drop it even if the CREATE failed.
        mInsertTrigger = mFTSTable + SQL_INSERT_TRIGGER_SUFFIX;

        // Form the create insert trigger statement.
        String insertTriggerName = mInsertTrigger;
        String events = mSourceTable;
        String ftsEvents = mFTSTable;
        String ftsEventsCols = arrayToString(mFTSColumns);
        // {title, description} gives "NEW.title, NEW.description", matched by position to the
        // column list.
        String newEventsFTSCols = arrayToString(mFTSColumns, "NEW.");
        String cmd = "CREATE TRIGGER " + insertTriggerName + " " +
                  "AFTER INSERT ON " + events + " " +
                  "FOR EACH ROW BEGIN " +
                  "INSERT INTO " + ftsEvents +
                  "(rowid, " + ftsEventsCols + ") VALUES" +
                  "(NEW.rowid, " + newEventsFTSCols + "); END;";
        mDatabase.execSQL(cmd);
    }

    // Generates and executes a statement of the form:
    // CREATE TRIGGER $event_update_trigger AFTER UPDATE OF title, description ON $events FOR EACH ROW BEGIN
    //    UPDATE FTS$events SET col1=NEW.col1, ... , coln=NEW.coln WHERE rowid=NEW.rowid;
    // END;
    private void createUpdateTrigger()
        throws SQLException, IllegalArgumentException {

        mUpdateTrigger = mFTSTable + SQL_UPDATE_TRIGGER_SUFFIX;

        // Form the create update trigger statement.
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TRIGGER ");
        sb.append(mUpdateTrigger);
        // "UPDATE OF" fires the trigger only when an FTS column appears in the UPDATE's SET list.
        // Updates to other columns leave the FTS row untouched.
        sb.append(" AFTER UPDATE OF ");
        sb.append(arrayToString(mFTSColumns));
        sb.append(" ON ");
        sb.append(mSourceTable);
        sb.append(" FOR EACH ROW BEGIN UPDATE ");
        sb.append(mFTSTable);
        sb.append(" SET ");

        // With {title, description} this appends "title=NEW.title, description=NEW.description".
        // Null entries are skipped, as in arrayToString.
        for (int i = 0; i < mFTSColumns.length; i++) {
            String colName = mFTSColumns[i];
            if (colName != null) {
                if (i > 0) {
                    sb.append(", ");
                }
                sb.append(colName);
                sb.append("=");
                sb.append("NEW.");
                sb.append(colName);
            }
        }
        sb.append(" WHERE rowid=NEW.rowid;");
        sb.append(" END;");

        String cmd = sb.toString();
        mDatabase.execSQL(cmd);
    }

    // Generates and executes a statement of the form:
    // CREATE TRIGGER $event_delete_trigger AFTER DELETE ON $events FOR EACH ROW BEGIN
    //     DELETE FROM FTS$events WHERE rowid=OLD.rowid;
    // END;
    private void createDeleteTrigger()
        throws SQLException, IllegalArgumentException {

        mDeleteTrigger = mFTSTable + SQL_DELETE_TRIGGER_SUFFIX;

        // Form the create delete trigger statement.
        String deleteTriggerName = mDeleteTrigger;
        String events = mSourceTable;
        String ftsEvents = mFTSTable;
        String cmd = "CREATE TRIGGER " + deleteTriggerName + " " +
                     "AFTER DELETE ON " + events + " " +
                     "FOR EACH ROW BEGIN DELETE FROM " + ftsEvents + " " +
                     "WHERE rowid=OLD.rowid; END;";
        mDatabase.execSQL(cmd);
    }

    // Generates and executes a statement of the form:
    // DROP TRIGGER $event_insert_trigger;
    private void dropTrigger(String triggerName)
        throws SQLException, IllegalArgumentException {

        String cmd = "DROP TRIGGER " + triggerName + ";";
        mDatabase.execSQL(cmd);
    }

    /**
     * Generates the FTS table name from the source table name.
     * @param tableName source table (or view) name.
     * @return FTS table name associated with source table name.
     */
    private static String generateFTSTableNameFromSourceTableName(String tableName) {
        return tableName == null ? null : "FTS_" + tableName;
    }

    /**
     * Converts array of string values into a comma separated string.
     * @param a the array of string values..
     * @return a comma separated string representing the supplied string array.
     */
    private static String arrayToString(String[] a) {
        return arrayToString(a, null);
    }

    /**
     * Converts array of string values into a comma separated string.
     * @param a the array of string values..
     * @param prefix optional prefix put in front of each value.
     * @return a comma separated string representing the supplied string array.
     */
    private static String arrayToString(String[] a, String prefix) {
        // A null or empty array gives "", and null entries are skipped. With prefix "NEW.",
        // {"title", "description"} gives "NEW.title, NEW.description".
        String result = "";
        if (a != null && a.length != 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < a.length; i++) {
                String v = a[i];
                if (v != null) {
                    if (i > 0) { sb.append(", "); }
                    if (prefix != null) { sb.append(prefix); }
                    sb.append(v);
                }
            }
            result = sb.toString();
        }
        return result;
    }
}
