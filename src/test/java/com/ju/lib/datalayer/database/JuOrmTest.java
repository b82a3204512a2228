package com.ju.lib.datalayer.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ju.lib.datalayer.database.asist.QueryBuilder;
import com.ju.lib.datalayer.database.config.DatabaseConfig;
import com.ju.lib.download.core.DownloadData;
import com.ju.unifiedsearch.business.history.SearchHistory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JuOrmTest {

    private static JuOrm open(String name) {
        DatabaseConfig config = new DatabaseConfig(RuntimeEnvironment.getApplication(), name);
        config.dbVersion = 1;
        return JuOrm.newSingleInstance(config);
    }

    /** As SearchHistoryModule: save, newest ten of type 0, clear. */
    @Test
    public void searchHistorySavesQueriesAndClears() {
        JuOrm orm = open("unified_search.db");
        for (int i = 0; i < 12; i++) {
            assertTrue(orm.save(new SearchHistory("t", "word" + i, "0", null)) > 0);
        }
        orm.save(new SearchHistory("t", "other", "1", "0"));
        // a repeated search replaces its old row and becomes the newest
        orm.save(new SearchHistory("t", "word3", "0", null));

        List<SearchHistory> result = orm.query(QueryBuilder.create(SearchHistory.class)
                .whereEquals(SearchHistory.Columns.TYPE, 0)
                .appendOrderDescBy(SearchHistory.Columns._ID)
                .limit("10"));
        assertEquals(10, result.size());
        assertEquals("word3", result.get(0).getValue());
        assertEquals("0", result.get(0).getCastType());
        assertEquals("word11", result.get(1).getValue());
        for (SearchHistory history : result) {
            assertEquals("0", history.getType());
        }

        assertEquals(13, orm.deleteAll(SearchHistory.class));
        assertTrue(orm.queryAll(SearchHistory.class).isEmpty());
    }

    /** As DownloadDataBaseHelp: the key comes back from save, later saves update the same row. */
    @Test
    public void downloadDataKeepsOneRowPerTask() {
        JuOrm orm = open("download.db");
        DownloadData data = new DownloadData();
        data.setmUrl("http://download.example/a.apk");
        long id = orm.save(data);
        assertEquals(id, data.getmId());

        data.setmFileName("a.apk");
        assertEquals(id, orm.save(data));
        assertEquals(1, orm.queryAll(DownloadData.class).size());
        assertEquals("a.apk", orm.queryById(id, DownloadData.class).getmFileName());
        assertEquals(1, orm.query(new QueryBuilder<>(DownloadData.class)
                .whereEquals("mUrl", "http://download.example/a.apk")).size());

        assertEquals(1, orm.delete(data));
        assertNull(orm.queryById(id, DownloadData.class));
    }
}
