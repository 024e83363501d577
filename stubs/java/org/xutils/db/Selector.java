// Small working replacement of xUtils3's Selector (not served)
package org.xutils.db;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.db.table.TableEntity;
import org.xutils.ex.DbException;

public final class Selector<T> {

    private final SQLiteDatabase db;
    private final TableEntity<T> table;
    private WhereBuilder where;
    private String orderBy = "";
    private int limit = -1;

    public Selector(SQLiteDatabase db, TableEntity<T> table) {
        this.db = db;
        this.table = table;
    }

    public Selector<T> where(String columnName, String op, Object value) {
        where = WhereBuilder.b(columnName, op, value);
        return this;
    }

    public Selector<T> orderBy(String columnName, boolean desc) {
        // A later call replaces the ordering here, whereas xUtils3 adds each orderBy column after
        // the earlier ones.
        orderBy = " ORDER BY \"" + columnName + "\"" + (desc ? " DESC" : "");
        return this;
    }

    public Selector<T> limit(int limit) {
        this.limit = limit;
        return this;
    }

    public T findFirst() throws DbException {
        List<T> rows = find(1);
        return rows == null || rows.isEmpty() ? null : rows.get(0);
    }

    public List<T> findAll() throws DbException {
        return find(limit);
    }

    // null while the table does not exist yet
    private List<T> find(int limit) throws DbException {
        try {
            if (!table.exists(db)) {
                return null;
            }
            List<String> args = new ArrayList<>();
            StringBuilder sql = new StringBuilder("SELECT * FROM ").append(table.getName());
            if (where != null) {
                sql.append(" WHERE ").append(where.getSql());
                args.addAll(Arrays.asList(where.getArgs()));
            }
            sql.append(orderBy);
            if (limit >= 0) {
                sql.append(" LIMIT ?");
                args.add(String.valueOf(limit));
            }
            Cursor cursor = db.rawQuery(sql.toString(), args.toArray(new String[0]));
            try {
                List<T> rows = new ArrayList<>();
                while (cursor.moveToNext()) {
                    rows.add(table.read(cursor));
                }
                return rows;
            } finally {
                cursor.close();
            }
        } catch (SQLException | ReflectiveOperationException e) {
            throw new DbException(e);
        }
    }
}
