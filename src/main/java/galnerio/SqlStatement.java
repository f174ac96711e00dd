/*
 * Keeps an SQL string with its positional arguments and prepares them for binding, logging or
 * inlining. getBindArgs turns integer lists into byte arrays, and the string forms show byte
 * arrays as integer lists and maps with string keys. inlineArguments writes Integer and Long
 * arguments straight into the SQL, and returns this whenever placeholders and arguments don't line
 * up.
 */
package galnerio;

import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import galnerio.debug.LogSettings;

public class SqlStatement {
    private final String sql;

    public List<Object> getArguments() {
        return arguments;
    }

    /**
     * Never null after construction, and the caller's list is kept as given, not copied.
     */
    private final List<Object> arguments;

    public SqlStatement(String sql, List<Object> arguments) {
        this.sql = sql;
        if (arguments == null) {
            this.arguments = new ArrayList<Object>();
        } else {
            this.arguments = arguments;
        }
    }

    private String[] toStringArray(List<Object> arguments) {
        return toStringList(arguments).toArray(new String[0]);
    }

    private static Object normalizeArgument(Object argument) {
        if (argument == null) {
            return null;
        }
        // With verbose logging on, each argument is logged twice, before and after conversion.
        if (LogSettings.verbose) {
            Log.d("Galnerio", "arg " + argument.getClass().getCanonicalName() + " " + argumentToString(argument));
        }
        // A list of integers becomes a byte array
        if (argument instanceof List) {
            List<?> list = (List<?>) argument;
            byte[] bytes = new byte[list.size()];
            for (int i = 0; i < list.size(); i++) {
                // Each element must be an Integer and keeps only its low 8 bits, e.g. 200 becomes
                // -56 and 256 becomes 0; a null or non-Integer element throws.
                bytes[i] = (byte) ((Integer) list.get(i)).intValue();
            }
            argument = bytes;
        }
        if (LogSettings.verbose) {
            Log.d("Galnerio", "arg " + argument.getClass().getCanonicalName() + " " + argumentToString(argument));
        }
        return argument;
    }


    public String getSql() {
        return sql;
    }

    /**
     * Builds a new array on every call from normalizeArgument results, so List arguments bind as
     * byte arrays while null and other values pass as they are.
     */
    public Object[] getBindArgs() {
        return toArgumentArray(arguments);
    }


    /**
     * Inline parameter
     *
     * @return a copy of the sql statement with inline parameters if possible, else this statement
     */
    public SqlStatement inlineArguments() {
        if (arguments.size() == 0) {
            return this;
        }

        StringBuilder newSql = new StringBuilder();
        List<Object> newArguments = new ArrayList<Object>();
        int count = 0;
        int index = 0;
        int length = sql.length();
        // Example: "a = ? and b = ?" with [5, "x"] becomes "a = 5 and b = ?" with ["x"].
        for (int i = 0; i < length; i++) {
            char c = sql.charAt(i);
            if (c == '?') {
                // Case ?123
                if (i + 1 < length) {
                    char next = sql.charAt(i + 1);
                    if (Character.isDigit(next)) {
                        // Numbered parameters are not inlined
                        return this;
                    }
                }
                count++;

                if (index >= arguments.size()) {
                    // Wrong arguments, leave the statement unchanged
                    return this;
                }
                Object argument = arguments.get(index++);

                // Only Integer and Long go into the SQL text through toString; anything else, null
                // included, keeps its ? and stays in newArguments in its original relative order.
                if (argument instanceof Integer || argument instanceof Long) {
                    // no escaping for now
                    newSql.append(argument.toString());
                } else {
                    newArguments.add(argument);
                    newSql.append(c);
                }

            } else {
                newSql.append(c);
            }
        }
        // Fewer placeholders than arguments also aborts, e.g. one ? with two arguments returns
        // this.
        if (count != arguments.size()) {
            // Wrong arguments, leave the statement unchanged
            return this;
        }
        // When every argument was numeric, the copy has an empty argument list.
        return new SqlStatement(newSql.toString(), newArguments);

    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof SqlStatement) {
            SqlStatement statement = (SqlStatement) obj;
            if (sql != null) {
                if (!sql.equals(statement.sql)) {
                    return false;
                }
            } else if (statement.sql != null) {
                return false;
            }
            if (arguments.size() != statement.arguments.size()) {
                return false;
            }
            for (int i = 0; i < arguments.size(); i++) {
                // Arrays only have identity equals, so byte arrays on both sides are compared by
                // content; other pairs use Objects.equals, where two nulls match.
                if (arguments.get(i) instanceof byte[] && statement.arguments.get(i) instanceof byte[]) {
                    if (!Arrays.equals((byte[])arguments.get(i), (byte[])statement.arguments.get(i))) {
                        return false;
                    }
                } else {
                    if (!Objects.equals(arguments.get(i), statement.arguments.get(i))) {
                        return false;
                    }
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashing only the SQL stays consistent with equals, since equal statements always share
        // their SQL.
        return sql != null ? sql.hashCode() : 0;
    }

    @Override
    public String toString() {
        // E.g. "x = ?" with a byte array {1, -1} prints as "x = ? [[1, -1]]".
        return sql
                + (arguments == null || arguments.isEmpty() ? "" : " " + toStringList(arguments));
    }


    /**
     * Null stays null instead of becoming "null"; byte arrays print as signed integer lists and
     * maps go through convertMap.
     */
    private static String argumentToString(Object argument) {
        if (argument == null) {
            return null;
        }

        if (argument instanceof byte[]) {
            // Transform to list
            List<Integer> list = new ArrayList<Integer>();
            for (byte item : (byte[]) argument) {
                list.add((int) item);
            }
            return list.toString();
        }
        if (argument instanceof Map) {
            return convertMap((Map<Object, Object>) argument).toString();
        }
        return argument.toString();
    }

    private List<String> toStringList(List<Object> arguments) {
        List<String> list = new ArrayList<String>();
        if (arguments != null) {
            for (Object argument : arguments) {
                list.add(argumentToString(argument));
            }
        }
        return list;
    }

    private Object[] toArgumentArray(List<Object> arguments) {
        List<Object> list = new ArrayList<Object>();
        if (arguments != null) {
            for (Object argument : arguments) {
                list.add(normalizeArgument(argument));
            }
        }
        return list.toArray(new Object[0]);
    }

    private static Map<String, Object> convertMap(Map<Object, Object> originalMap) {
        Map<String, Object> newMap = new HashMap<String, Object>();
        // Nested maps stay maps while other values and all keys become strings; keys that render
        // alike collide, and the later one in iteration order wins.
        for (Map.Entry<Object, Object> entry : originalMap.entrySet()) {
            Object value = entry .getValue();
            Object newValue = value instanceof Map ? convertMap((Map<Object, Object>) value) : argumentToString(value);
            newMap.put(argumentToString(entry.getKey()), newValue);
        }
        return newMap;
    }

    /**
     * One string per argument from argumentToString; a null argument gives a null element.
     */
    public String[] getStringArguments() {
        return toStringArray(arguments);
    }

}
