// Small working replacement of xUtils3's TableEntity (not served): table and columns of an @Table class
package org.xutils.db.table;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

public final class TableEntity<T> {

    private static final Map<Class<?>, TableEntity<?>> entities = new HashMap<>();

    private final Class<T> entityType;
    private final String name;
    private final List<Field> columns = new ArrayList<>();

    private TableEntity(Class<T> entityType) {
        this.entityType = entityType;
        Table table = entityType.getAnnotation(Table.class);
        this.name = table != null ? table.name() : entityType.getSimpleName();
        for (Class<?> c = entityType; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.getAnnotation(Column.class) != null) {
                    field.setAccessible(true);
                    columns.add(field);
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> TableEntity<T> get(Class<T> entityType) {
        TableEntity<T> entity = (TableEntity<T>) entities.get(entityType);
        if (entity == null) {
            entity = new TableEntity<>(entityType);
            entities.put(entityType, entity);
        }
        return entity;
    }

    /**
     * This returns the name wrapped in double quotes, whereas xUtils3's getName gives the bare
     * table name.
     */
    public String getName() {
        return "\"" + name + "\"";
    }

    public boolean exists(SQLiteDatabase db) {
        Cursor cursor = db.rawQuery("SELECT 1 FROM sqlite_master WHERE type = 'table' AND name = ?", new String[]{name});
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    public void createIfMissing(SQLiteDatabase db) {
        List<String> defs = new ArrayList<>();
        for (Field field : columns) {
            defs.add(columnDef(field));
        }
        db.execSQL("CREATE TABLE IF NOT EXISTS " + getName() + " (" + TextUtils.join(", ", defs) + ")");
    }

    // "name TYPE", with the key clause on the id column
    public String columnDef(String columnName) {
        for (Field field : columns) {
            if (field.getAnnotation(Column.class).name().equals(columnName)) {
                return columnDef(field);
            }
        }
        throw new IllegalArgumentException("no column " + columnName + " in " + entityType.getName());
    }

    private static String columnDef(Field field) {
        Column column = field.getAnnotation(Column.class);
        Class<?> type = field.getType();
        // the beans have String, int and boolean columns
        String sqlType = type == String.class ? "TEXT" : "INTEGER";
        // Every field type other than String becomes INTEGER here, so double or float columns are
        // declared INTEGER, unlike xUtils3, which maps them to REAL.
        String key = !column.isId() ? "" : column.autoGen() ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY";
        return "\"" + column.name() + "\" " + sqlType + key;
    }

    // the row of an entity, without an auto-generated id
    public ContentValues values(Object entity) throws IllegalAccessException {
        ContentValues values = new ContentValues();
        for (Field field : columns) {
            Column column = field.getAnnotation(Column.class);
            if (!(column.isId() && column.autoGen())) {
                put(values, column.name(), field.get(entity));
            }
        }
        return values;
    }

    public static void put(ContentValues values, String key, Object value) {
        if (value == null) {
            values.putNull(key);
        } else if (value instanceof Boolean) {
            values.put(key, (Boolean) value ? 1 : 0);
        } else if (value instanceof Number) {
            values.put(key, ((Number) value).longValue());
        } else {
            values.put(key, value.toString());
        }
    }

    /**
     * Every column that is neither String nor boolean is read with getInt, so long or double
     * values are cut to int here, whereas xUtils3 reads each column by its field's type.
     */
    public T read(Cursor cursor) throws ReflectiveOperationException {
        Constructor<T> constructor = entityType.getDeclaredConstructor();
        constructor.setAccessible(true);
        T entity = constructor.newInstance();
        for (Field field : columns) {
            int index = cursor.getColumnIndex(field.getAnnotation(Column.class).name());
            if (index < 0 || cursor.isNull(index)) {
                continue;
            }
            Class<?> type = field.getType();
            if (type == String.class) {
                field.set(entity, cursor.getString(index));
            } else if (type == boolean.class || type == Boolean.class) {
                field.set(entity, cursor.getInt(index) != 0);
            } else {
                field.set(entity, cursor.getInt(index));
            }
        }
        return entity;
    }
}
