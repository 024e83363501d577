// Small working replacement of xUtils3's DbManager over android SQLite (not served)
package org.xutils;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.Collections;
import java.util.List;

import org.xutils.common.util.KeyValue;
import org.xutils.db.Selector;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.db.table.TableEntity;
import org.xutils.ex.DbException;

public final class DbManager {

    private final SQLiteDatabase database;
    private final boolean allowTransaction;

    DbManager(Application app, DaoConfig config) {
        database = app.openOrCreateDatabase(config.dbName, Context.MODE_PRIVATE, null);
        allowTransaction = config.allowTransaction;
        if (config.dbOpenListener != null) {
            config.dbOpenListener.onDbOpened(this);
        }
        int oldVersion = database.getVersion();
        // When the stored version differs and no upgrade listener is set, the file keeps its old
        // tables and rows here. xUtils3 instead drops the database's tables in that case before it
        // takes the new version.
        if (oldVersion != config.dbVersion) {
            // a new file just takes the version
            if (oldVersion != 0 && config.dbUpgradeListener != null) {
                config.dbUpgradeListener.onUpgrade(this, oldVersion, config.dbVersion);
            }
            database.setVersion(config.dbVersion);
        }
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    // an entity or a List of entities; the table is made on the first save
    public void save(Object entity) throws DbException {
        List<?> entities = entity instanceof List ? (List<?>) entity : Collections.singletonList(entity);
        if (entities.isEmpty()) {
            return;
        }
        try {
            if (allowTransaction) {
                database.beginTransaction();
            }
            try {
                for (Object item : entities) {
                    TableEntity<?> table = TableEntity.get(item.getClass());
                    table.createIfMissing(database);
                    database.insertOrThrow(table.getName(), null, table.values(item));
                }
                if (allowTransaction) {
                    database.setTransactionSuccessful();
                }
            } finally {
                if (allowTransaction) {
                    database.endTransaction();
                }
            }
        } catch (SQLException | IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    public void delete(Class<?> entityType) throws DbException {
        try {
            TableEntity<?> table = TableEntity.get(entityType);
            if (table.exists(database)) {
                database.delete(table.getName(), null, null);
            }
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    public <T> T findFirst(Class<T> entityType) throws DbException {
        return selector(entityType).findFirst();
    }

    public <T> List<T> findAll(Class<T> entityType) throws DbException {
        return selector(entityType).findAll();
    }

    public <T> Selector<T> selector(Class<T> entityType) throws DbException {
        return new Selector<>(database, TableEntity.get(entityType));
    }

    // returns the number of rows changed; 0 while the table does not exist
    public int update(Class<?> entityType, WhereBuilder whereBuilder, KeyValue... nameValuePairs) throws DbException {
        try {
            TableEntity<?> table = TableEntity.get(entityType);
            if (!table.exists(database)) {
                return 0;
            }
            ContentValues values = new ContentValues();
            for (KeyValue kv : nameValuePairs) {
                TableEntity.put(values, kv.key, kv.value);
            }
            return database.update(table.getName(), values,
                    whereBuilder == null ? null : whereBuilder.getSql(), whereBuilder == null ? null : whereBuilder.getArgs());
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    public void addColumn(Class<?> entityType, String column) throws DbException {
        try {
            TableEntity<?> table = TableEntity.get(entityType);
            database.execSQL("ALTER TABLE " + table.getName() + " ADD COLUMN " + table.columnDef(column));
        } catch (SQLException | IllegalArgumentException e) {
            throw new DbException(e);
        }
    }

    public static class DaoConfig {

        String dbName = "xUtils.db";
        int dbVersion = 1;
        boolean allowTransaction = true;
        DbUpgradeListener dbUpgradeListener;
        DbOpenListener dbOpenListener;

        public DaoConfig setDbName(String dbName) {
            this.dbName = dbName;
            return this;
        }

        public DaoConfig setDbVersion(int dbVersion) {
            this.dbVersion = dbVersion;
            return this;
        }

        public DaoConfig setAllowTransaction(boolean allowTransaction) {
            this.allowTransaction = allowTransaction;
            return this;
        }

        public DaoConfig setDbUpgradeListener(DbUpgradeListener dbUpgradeListener) {
            this.dbUpgradeListener = dbUpgradeListener;
            return this;
        }

        public DaoConfig setDbOpenListener(DbOpenListener dbOpenListener) {
            this.dbOpenListener = dbOpenListener;
            return this;
        }
    }

    public interface DbUpgradeListener {
        void onUpgrade(DbManager db, int oldVersion, int newVersion);
    }

    public interface DbOpenListener {
        void onDbOpened(DbManager db);
    }
}
