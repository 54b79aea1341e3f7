/*
 * Holds the database file name, the schema version (1 unless set) and the statements that build
 * the schema, in one shared instance. DatabaseManager.create reads the name and version, and
 * DatabaseManager.onCreate runs the statements. So create and the setters here must run before
 * DatabaseManager.create.
 */
package com.altavo.utils.Library;

public class DatabaseBundle {
    private static DatabaseBundle instance = null;

    private String databaseFilename;
    private int databaseVersion;
    private String[] createQuery;

    /**
     * The version defaults to 1 and the file name and statements stay null until set.
     */
    public DatabaseBundle() {
        databaseVersion = 1;
    }

    /**
     * 데이터 베이스 설정 클래스 제거
     */
    public static void remove(){
        if(instance!=null) {
            instance = null;
        }
    }

    /**
     * 데이터 베이스 설정 클래스 생성
     */
    public static void create() {
        if(instance ==null)
            instance = new DatabaseBundle();
    }

    /**
     * 데이터 베이스 설정 클래스
     */
    public static DatabaseBundle getInstance() {
        return instance;
    }


    /****************************
     *  내부 property 관리
     ****************************/

    public void setDatabaseFilename(String strFilename) {
        this.databaseFilename = strFilename;
    }
    public String getDatabaseFilename() {
        return this.databaseFilename;
    }

    public void setDatabaseVersion(int iVersion) {
        this.databaseVersion = iVersion;
    }
    public int getDatabaseVersion() {
        return this.databaseVersion;
    }

    /**
     * Statements run in the given order when the database file is first created, so tables must
     * come before anything that refers to them.
     */
    public void setDatabaseMakeQuery(String... strQuery) {
        this.createQuery = strQuery;
    }
    public String[] getCreateQuery() {
        return this.createQuery;
    }
}
