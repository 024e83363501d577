// Small working replacement of xUtils3's entry point x (not served)
package org.xutils;

import android.app.Application;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.TaskController;

public final class x {

    private static Application app;
    private static final HttpManager http = new HttpManager();
    private static final ViewInjector view = new ViewInjector();
    private static final TaskController task = new TaskController();
    // one open database per name, for the current application
    private static final Map<String, DbManager> dbs = new HashMap<>();

    private x() {
    }

    public static Application app() {
        if (app == null) {
            throw new IllegalStateException("x.Ext.init(app) has not been called");
        }
        return app;
    }

    public static HttpManager http() {
        return http;
    }

    public static ViewInjector view() {
        return view;
    }

    public static TaskController task() {
        return task;
    }

    public static DbManager getDb(DbManager.DaoConfig daoConfig) {
        synchronized (dbs) {
            DbManager db = dbs.get(daoConfig.dbName);
            if (db == null) {
                db = new DbManager(app(), daoConfig);
                dbs.put(daoConfig.dbName, db);
            }
            return db;
        }
    }

    public static class Ext {

        public static void init(Application application) {
            // Unlike xUtils3, init here closes and drops every cached database, so later getDb
            // calls open fresh ones for the new application.
            synchronized (dbs) {
                // a new application has its own database files
                for (DbManager db : dbs.values()) {
                    db.getDatabase().close();
                }
                dbs.clear();
                app = application;
            }
        }

        public static void setDebug(boolean debug) {
            // accepted; warnings are always logged
        }
    }
}
