/*
 * Maps one saved search entry to a row of the search_history table through the datalayer
 * annotations. The row has an auto-increment id and four text columns: tag, value, type and
 * cast_type. All four text columns are NotNull and share UniqueCombine group 1. value also carries
 * a REPLACE conflict strategy. The Columns constants give the column names that both the
 * annotations and queries use.
 */
package com.ju.unifiedsearch.business.history;

import com.ju.lib.datalayer.database.annotation.Column;
import com.ju.lib.datalayer.database.annotation.Conflict;
import com.ju.lib.datalayer.database.annotation.Default;
import com.ju.lib.datalayer.database.annotation.NotNull;
import com.ju.lib.datalayer.database.annotation.PrimaryKey;
import com.ju.lib.datalayer.database.annotation.Table;
import com.ju.lib.datalayer.database.annotation.UniqueCombine;
import com.ju.lib.datalayer.database.enums.AssignType;
import com.ju.lib.datalayer.database.enums.Strategy;

@Table("search_history")
public class SearchHistory {

    /**
     * _id is declared AUTO_INCREMENT. The constructor never sets it, so it stays 0 until set_id is
     * called or the datalayer fills it.
     */
    @Column(Columns._ID)
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    private int _id;

    @Column(Columns.TAG)
    @UniqueCombine(1)
    @NotNull
    private String tag;

    @Column(Columns.VALUE)
    @UniqueCombine(1)
    @NotNull
    @Conflict(Strategy.REPLACE)
    private String value;

    @Column(Columns.TYPE)
    @UniqueCombine(1)
    @NotNull
    private String type;

    /**
     * Besides the shared unique group, cast_type has a column default of "0".
     */
    @Column(Columns.CAST_TYPE)
    @UniqueCombine(1)
    @NotNull
    @Default("0")
    private String castType;


    /**
     * Sets every column except _id. None of the arguments is checked here.
     */
    public SearchHistory(String tag, String value, String type, String castType) {
        this.tag = tag;
        this.value = value;
        this.type = type;
        this.castType = castType;
    }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCastType() {
        return castType;
    }

    public void setCastType(String castType) {
        this.castType = castType;
    }


    @Override
    public String toString() {
        return "SearchHistory{" +
                "_id=" + _id +
                ", tag='" + tag + '\'' +
                ", value='" + value + '\'' +
                ", type='" + type + '\'' +
                ", castType='" + castType + '\'' +
                '}';
    }

    /**
     * The names match the Column annotations above, so queries can refer to columns without string
     * literals. CAST_TYPE maps the field castType to the column cast_type.
     */
    public static class Columns {

        public static final String _ID = "_id";

        public static final String TAG = "tag";

        public static final String VALUE = "value";

        public static final String TYPE = "type";

        public static final String CAST_TYPE = "cast_type";
    }
}
