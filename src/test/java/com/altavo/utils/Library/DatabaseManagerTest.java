/*
 * Builds a two-table SQLite schema through DatabaseBundle, opens it with DatabaseManager and
 * checks that reads answer with a JSON string. The answer is result "1" with a data array of rows,
 * or only result "0" when nothing matches. Each test gets fresh singletons from @Before and
 * @After.
 */
package com.altavo.utils.Library;

import static org.junit.Assert.assertEquals;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The caller's schema through DatabaseBundle, then DatabaseManager's queries as JSON. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseManagerTest {

    private DatabaseManager db;

    @Before
    public void open() {
        // The bundle gets its file name and both create statements before DatabaseManager.create
        // and openDB run.
        DatabaseBundle.create();
        DatabaseBundle.getInstance().setDatabaseFilename("catch.db");
        DatabaseBundle.getInstance().setDatabaseMakeQuery(
                "create table fish (id integer primary key, name text, weight real)",
                "create table spot (name text)");
        DatabaseManager.create(RuntimeEnvironment.getApplication());
        db = DatabaseManager.getInstance().openDB();
    }

    @After
    public void close() {
        // Drops both singletons, manager first, so the next test's @Before builds new ones.
        DatabaseManager.remove();
        DatabaseBundle.remove();
    }

    /**
     * Fails the test unless result is "1", so only non-empty answers pass through here; an empty
     * table comes back as {"result":"0"} with no data key.
     */
    private static JSONArray rows(String json) throws Exception {
        JSONObject out = new JSONObject(json);
        assertEquals("1", out.getString("result"));
        return out.getJSONArray("data");
    }

    @Test
    public void insertsUpdatesSelectsAndDeletes() throws Exception {
        assertEquals("{\"result\":\"0\"}", db.searchData("fish"));
        db.saveData("fish", new String[]{"name", "weight"}, new String[]{"carp's", "1.5"});
        db.saveData("fish", new String[]{"name", "weight"}, new String[]{"eel", "0.75"});

        JSONArray all = rows(db.searchData("fish"));
        assertEquals(2, all.length());
        JSONObject first = all.getJSONObject(0);
        // The integer primary key gave the first row id 1, the apostrophe in carp's comes back
        // intact, and weight 1.5 reads back as the string "1.5".
        assertEquals("1|carp's|1.5", first.getString("id") + "|" + first.getString("name") + "|" + first.getString("weight"));

        db.updateData("fish", new String[]{"name", "weight"}, new String[]{"big eel", "2.5"}, "id=2");
        JSONObject eel = rows(db.searchData("fish", "id=2")).getJSONObject(0);
        assertEquals("big eel|2.5", eel.getString("name") + "|" + eel.getString("weight"));

        db.clearData("fish", "id=1");
        assertEquals(1, rows(db.searchData("fish")).length());
        // Without a where clause clearData empties the table.
        db.clearData("fish");
        assertEquals("{\"result\":\"0\"}", db.searchData("fish"));
    }

    @Test
    public void runsRawSqlOnTheSecondTable() throws Exception {
        db.directQuery("insert into spot (name) values ('pier')");
        db.directQuery("insert into spot (name) values ('reef')");
        JSONArray found = rows(db.searchDataDirect("select count(*) as n, max(name) as last from spot"));
        // count is 2, and max(name) is "reef" because it sorts after "pier".
        assertEquals("2|reef", found.getJSONObject(0).getString("n") + "|" + found.getJSONObject(0).getString("last"));
    }
}
