/*
 * Opens one SQLite database configured by DatabaseBundle and exposes insert, update, delete and
 * select helpers that take table names and where clauses as plain strings. Queries return JSON
 * text: {"result":"0"} when there are no rows, or {"result":"1","data":[row objects]} with every
 * value as a string. openDB must be called after create and before any helper, because the helpers
 * use the d_db and r_db handles it fills. remove closes those handles and drops the instance.
 */
package com.altavo.utils.Library;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.json.JSONArray;
import org.json.JSONObject;

public class DatabaseManager extends SQLiteOpenHelper {

    private static DatabaseManager instance = null;

    private SQLiteDatabase d_db = null;
    private SQLiteDatabase r_db = null;

    public static void remove(){
        if(instance!=null) {
            instance.closeDB();
            instance = null;
        }
    }

    public static void create(Context con) {
        // LibConfig is created here before the check, and a rejected config throws instead of
        // leaving the instance null.
        LibConfig.create(con);
        if(LibConfig.getIntance()==null || LibConfig.getIntance().isReject()) {
            throw new RuntimeException(LibConfig.ERROR_MESSAGE);
        }

        // An existing instance is kept, so bundle values changed after the first create are not
        // used.
        if(instance==null)
            instance = new DatabaseManager(con, DatabaseBundle.getInstance().getDatabaseFilename(), null, DatabaseBundle.getInstance().getDatabaseVersion());
    }

    public static DatabaseManager getInstance() {
        return instance;
    }

    /****************************
     *  DataBaseHelper 기능
     ****************************/

    public DatabaseManager(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file does not yet exist. The bundle must still hold its
        // statements at that point, or this loop fails on null.
        String query[] = DatabaseBundle.getInstance().getCreateQuery();
        for(String q : query)
            db.execSQL(q);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /****************************
     *  DataBaseHeper excute
     ****************************/

    private String cursorToJson(Cursor _cursor)  {
        // Also returned when an exception stops the conversion, because strResult is replaced only
        // after every row is read.
        String strResult = "{\"result\":\"0\"}";
        try {
            if(_cursor.getCount()==0)
                return strResult;

            JSONObject jOutData = new JSONObject();
            JSONArray jData = new JSONArray();
            // Example: a row with id 1 and name "a" becomes {"id":"1","name":"a"} in the "data"
            // array.
            while (_cursor.moveToNext()) {
                JSONObject jInData = new JSONObject();
                for(int i=0; i<_cursor.getColumnCount(); i++) {
                    String strColumn = _cursor.getColumnName(i);
                    String strValue = getColumnValue(i, _cursor);
                    // Android's JSONObject.put removes the key when the value is null, so NULL
                    // columns are left out of the row object.
                    jInData.put(strColumn, strValue);
                }
                jData.put(jInData);
            }

            jOutData.put("result", "1");
            jOutData.put("data", jData);

            strResult = jOutData.toString();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The finally block also runs on the early return above, so the cursor is closed on
            // every path.
            _cursor.close();
        }
        return strResult;
    }
    private String getColumnValue(int _index, Cursor _cursor) {
        String strValue = "";
        try {
            // For most column types getString already gives a text form. The later getters are
            // reached only if it throws, and "" is returned if all of them fail.
            strValue = _cursor.getString(_index);
        } catch (Exception e) {
            try {
                strValue = new String(_cursor.getBlob(_index));
            } catch (Exception e1) {
                try {
                    strValue = String.valueOf(_cursor.getFloat(_index));
                } catch (Exception e2) {
                    try {
                        strValue = String.valueOf(_cursor.getDouble(_index));
                    } catch (Exception e3) {
                        try {
                            strValue = String.valueOf(_cursor.getInt(_index));
                        } catch (Exception e4) {
                            try {
                                strValue = String.valueOf(_cursor.getLong(_index));
                            } catch (Exception e5) {
                                try {
                                    strValue = String.valueOf(_cursor.getShort(_index));
                                } catch (Exception e6) {
                                    strValue = "";
                                }
                            }
                        }
                    }
                }
            }
        }
        return strValue;
    }

    /**
     * data 입력
     * @param strTable 입력하고자 하는 테이블
     * @param strColumn 입력 컬럼 스트링 배열
     * @param strValue 입력하고자 하는 값의 스트링 배열 (strColumn 과 순서 대조됨)
     */
    public void saveData(String strTable, String[] strColumn, String[] strValue) {
        String strInsertColumn = "";
        for(int i=0; i<strColumn.length; i++) {
            strInsertColumn += strColumn[i];
            if(i!=strColumn.length-1)
                strInsertColumn += ",";
        }

        // 값은 바인딩 인자로 전달
        String strInsertValue = "";
        for(int i=0; i<strValue.length; i++) {
            strInsertValue += "?";
            if(i!=strValue.length-1)
                strInsertValue += ",";
        }
        // Only the values are bound as arguments. Table and column names go into the SQL text as
        // given. Example: columns {"id","name"} give "insert into t (id,name) values (?,?)", and
        // the column and value counts must match.
        d_db.execSQL("insert into " + strTable + " (" + strInsertColumn + ") values (" + strInsertValue + ")", strValue);
    }

    /**
     * 수정
     * @param strTable 변경하고자 하는 테이블
     * @param strColumn 변경 컬럼 스트링 배열
     * @param strValue 변경하고자 하는 값의 스트링 배열 (strColumn 과 순서 대조됨)
     * @param strWhere where 절 문자열
     */
    public void updateData(String strTable, String[] strColumn, String[] strValue, String strWhere) {
        String strSetColumn = "";
        // Sized by the column count, so strValue needs at least that many entries. Example:
        // {"a","b"} gives "set a=?,b=?".
        Object[] bindArgs = new Object[strColumn.length];
        for(int i=0; i<strColumn.length; i++) {
            strSetColumn += strColumn[i] + "=?";
            bindArgs[i] = strValue[i];
            if(i!=strColumn.length-1)
                strSetColumn += ",";
        }
        // strWhere is appended as raw SQL text with no bound arguments.
        d_db.execSQL("update " + strTable + " set " + strSetColumn + " where " + strWhere, bindArgs);
    }

    /**
     * 조회
     * @param strTable 조회하고자 하는 테이블
     * @param strWhere where 절 문자열
     */
    public String searchData(String strTable, String strWhere){
        // Uses the read handle. The where text is appended unchanged.
        Cursor cursor = r_db.rawQuery("select * from " + strTable + " where " + strWhere, null);
        return cursorToJson(cursor);
    }

    /**
     * 조회
     * @param strTable 조회하고자 하는 테이블
     */
    public String searchData(String strTable){
        Cursor cursor = r_db.rawQuery("select * from " + strTable, null);
        return cursorToJson(cursor);
    }

    /**
     * 테이블 전체 삭제
     * @param strTable 삭제하고자 하는 테이블
     */
    public void clearData(String strTable){
        // 전체삭제 : delete from 삭제할테이블명
        d_db.execSQL("delete from " + strTable);
    }

    /**
     * 삭제
     * @param strTable 삭제하고자 하는 테이블
     * @param strWhere where 절 문자열
     */
    public void clearData(String strTable, String strWhere){
        // Without a matching where clause nothing is deleted; the one-argument overload deletes
        // every row.
        d_db.execSQL("delete from " + strTable + " where " + strWhere);
    }

    /**
     * 이미 만들어진 쿼리문을 실행합니다.
     * @param strQuery 실행할 쿼리 변수
     */
    public void directQuery(String strQuery){
        d_db.execSQL(strQuery);
    }

    /**
     * 직접 조회 쿼리문을 실행하여 결과를 JSON 문자열로 반환합니다.
     */
    public String searchDataDirect(String strQuery){
        Cursor cursor = r_db.rawQuery(strQuery, null);
        return cursorToJson(cursor);
    }


    /**
     * Must run before any query helper, which otherwise dereference null handles.
     */
    public DatabaseManager openDB() {
        d_db = getWritableDatabase();
        r_db = getReadableDatabase();
        return this;
    }

    public DatabaseManager closeDB() {
        // The helper's close() is called first, then each handle that openDB set.
        this.close();
        if(d_db!=null) d_db.close();
        if(r_db!=null) r_db.close();
        return this;
    }
}
