/*
 * Holds one SQLite path with its id and thread settings, and opens it either read-write (creating
 * the file when absent) or read-only. The database field stays null until open or openReadOnly
 * assigns it, so close and both getters rely on one of those running first.
 */
package galnerio;

import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

class DatabaseHolder {

    SQLiteDatabase database;
    boolean inTransaction;
    final String path;
    final boolean singleInstance;
    final int databaseId;
    final int threadPriority;

    DatabaseHolder(String path, int databaseId, boolean singleInstance, int threadPriority) {
        this.path = path;
        this.singleInstance = singleInstance;
        this.databaseId = databaseId;
        this.threadPriority = threadPriority;
    }

    public void close() {
        database.close();
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    String getThreadLogTag() {
        return "[" + getThreadInfo() + "] ";
    }

    String getThreadInfo() {
        Thread thread = Thread.currentThread();
        // E.g. id 3 on thread "main" with thread id 1 gives "3,main(1)", which getThreadLogTag
        // wraps as "[3,main(1)] ".
        return databaseId + "," + thread.getName() + "(" + thread.getId() + ")";
    }

    public SQLiteDatabase getOpenDatabase() {
        return database;
    }

    public void open() {
        database = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.CREATE_IF_NECESSARY);
    }

    public void openReadOnly() {
        // Passing an empty handler replaces the platform's default corruption handling, which
        // would delete the database file.
        database = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY, new DatabaseErrorHandler() {
            @Override
            public void onCorruption(SQLiteDatabase dbObj) {
            }
        });
    }

    static void delete(String path) {
        SQLiteDatabase.deleteDatabase(new File(path));
    }
}
