// Small working replacement of xUtils3's WhereBuilder (not served)
package org.xutils.db.sqlite;

public class WhereBuilder {

    private final String sql;
    private final String[] args;

    private WhereBuilder(String sql, String[] args) {
        this.sql = sql;
        this.args = args;
    }

    // the value goes as a parameter; "= null" reads as IS NULL
    public static WhereBuilder b(String columnName, String op, Object value) {
        // Only "=" with null becomes IS NULL here, whereas xUtils3 also turns "<>" with null into
        // IS NOT NULL.
        if (value == null && "=".equals(op)) {
            return new WhereBuilder("\"" + columnName + "\" IS NULL", new String[0]);
        }
        return new WhereBuilder("\"" + columnName + "\" " + op + " ?", new String[]{sqlValue(value)});
    }

    public String getSql() {
        return sql;
    }

    public String[] getArgs() {
        return args;
    }

    // a boolean is stored as 1/0
    private static String sqlValue(Object value) {
        if (value instanceof Boolean) {
            return (Boolean) value ? "1" : "0";
        }
        return value == null ? null : value.toString();
    }
}
