/*
 * Robolectric tests of SqlStatement: writing integer arguments into the SQL, the cases that
 * inlineArguments returns as the same object, content equality and toString with byte arrays, and
 * the logging switched on by LogSettings.verbose.
 */
package galnerio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import galnerio.debug.LogSettings;

@RunWith(RobolectricTestRunner.class)
public class SqlStatementTest {

    private static SqlStatement statement(String sql, Object... arguments) {
        return new SqlStatement(sql, Arrays.asList(arguments));
    }

    @Test
    public void inlineArgumentsWritesIntegersAndLongsAndKeepsTheRestBound() {
        // Trace: 5 (Integer) and 7L (Long) replace the first and third ?, while the String "x"
        // keeps its ? and stays the only bound argument, giving "a = 5 AND b = ? AND c = 7" with
        // ["x"].
        assertEquals(statement("a = 5 AND b = ? AND c = 7", "x"), statement("a = ? AND b = ? AND c = ?", 5, "x", 7L).inlineArguments());
    }

    @Test
    public void inlineArgumentsLeavesStatementsItCannotMatchUnchanged() {
        // Four cases, each returned by the same reference: null arguments, a numbered ?1
        // placeholder, fewer arguments than placeholders, and more arguments than placeholders.
        SqlStatement[] unchanged = {
                new SqlStatement("a = ?", null),
                statement("a = ?1", 5),
                statement("a = ? AND b = ?", 5),
                statement("a = ?", 5, 6),
        };
        for (SqlStatement statement : unchanged) {
            assertSame(statement, statement.inlineArguments());
        }
    }

    @Test
    public void equalsComparesByteArraysByContentAndToStringShowsTheArguments() {
        assertEquals(statement("a = ?", (Object) new byte[] {1, 2}), statement("a = ?", (Object) new byte[] {1, 2}));
        assertNotEquals(statement("a = ?", (Object) new byte[] {1, 2}), statement("a = ?", (Object) new byte[] {1, 3}));
        // toString is the SQL, a space, then the arguments in brackets, with a byte array shown by
        // its contents.
        assertEquals("a = ? [[1, 2], x]", statement("a = ?", new byte[] {1, 2}, "x").toString());
    }

    @Test
    public void verboseLogsEachArgumentAsItIsNormalized() {
        // The flag is static, so finally restores it even when the assertion fails, keeping other
        // tests quiet.
        LogSettings.verbose = true;
        try {
            Object[] bindArgs = statement("a = ?", Arrays.asList(1, 2)).getBindArgs();
            assertArrayEquals(new byte[] {1, 2}, (byte[]) bindArgs[0]);
        } finally {
            LogSettings.verbose = false;
        }
        // One List argument of two elements is expected to give two entries under the tag
        // "Galnerio".
        assertEquals(2, ShadowLog.getLogsForTag("Galnerio").size());
    }
}
