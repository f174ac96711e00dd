/*
 * Robolectric tests of DatabaseHolder against one SQLite file in the app's files directory.
 * createTable opens the file read-write, creates table t and inserts one row through SqlStatement,
 * then closes the holder. Each test then reopens the same file, either read-write or through
 * openReadOnly, and checks what it can read, what it refuses and whether the file is still there.
 * The last test overwrites part of the file first, so reading the table fails while the file stays
 * in place.
 */
package galnerio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHolderTest {
    /**
     * The same file backs every test; path is what DatabaseHolder and DatabaseHolder.delete
     * receive.
     */
    private final File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "test.db");
    private final String path = file.getPath();

    private void createTable() {
        DatabaseHolder holder = new DatabaseHolder(path, 1, true, 0);
        holder.open();
        holder.getDatabase().execSQL("CREATE TABLE t (name TEXT, data BLOB)");
        // The second argument is a List of three ints, not a byte[]. The read at
        // openWriteQueryCloseDelete gets back {1, 2, -1}, so SqlStatement turns the list into
        // bytes, and 255 wraps to the signed byte -1.
        SqlStatement insert = new SqlStatement("INSERT INTO t VALUES (?, ?)", Arrays.asList("a", Arrays.asList(1, 2, 255)));
        // getBindArgs gives the normalized Object[], so the bytes bind as a BLOB and not as text.
        holder.getDatabase().execSQL(insert.getSql(), insert.getBindArgs());
        holder.close();
    }

    @Test
    public void openWriteQueryCloseDelete() {
        createTable();
        assertTrue(file.exists());
        DatabaseHolder holder = new DatabaseHolder(path, 1, true, 0);
        holder.open();
        SqlStatement query = new SqlStatement("SELECT data FROM t WHERE name = ?", Arrays.asList("a"));
        // rawQuery takes String[] selection arguments, hence getStringArguments rather than
        // getBindArgs.
        try (Cursor cursor = holder.getDatabase().rawQuery(query.getSql(), query.getStringArguments())) {
            assertTrue(cursor.moveToFirst());
            assertArrayEquals(new byte[] {1, 2, -1}, cursor.getBlob(0));
        }
        holder.close();
        // delete is static and goes by path, so it runs after close; the next assertion checks
        // that the file is gone.
        DatabaseHolder.delete(path);
        assertFalse(file.exists());
    }

    @Test
    public void readOnlyReadsButRefusesWrites() {
        createTable();
        DatabaseHolder holder = new DatabaseHolder(path, 1, true, 0);
        // Only the open mode differs from the read-write test. The count read below succeeds, and
        // the DELETE must throw SQLiteException.
        holder.openReadOnly();
        SQLiteDatabase database = holder.getDatabase();
        try (Cursor cursor = database.rawQuery("SELECT count(*) FROM t", null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals(1, cursor.getInt(0));
        }
        try {
            database.execSQL("DELETE FROM t");
            fail();
        } catch (SQLiteException expected) {
        }
        holder.close();
    }

    @Test
    public void readOnlyLeavesACorruptFileInPlace() throws IOException {
        createTable();
        // This step depends on a 4096-byte page size. If the file were no longer than one page,
        // the array length would be zero or negative.
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            // Every page past the first is overwritten; the schema on page 1 stays readable.
            byte[] garbage = new byte[(int) out.length() - 4096];
            Arrays.fill(garbage, (byte) -1);
            out.seek(4096);
            out.write(garbage);
        }
        DatabaseHolder holder = new DatabaseHolder(path, 1, true, 0);
        holder.openReadOnly();
        try {
            // rawQuery on its own may not step through the table; getCount forces the damaged
            // pages to be read, so the SQLiteException is expected here.
            holder.getDatabase().rawQuery("SELECT * FROM t", null).getCount();
            fail();
        } catch (SQLiteException expected) {
        }
        // A failing read-only open must not remove or replace the damaged file.
        assertTrue(file.exists());
    }
}
