/*
 * Keeps one manager per application context and hands out typed Dao objects that store and fetch
 * whole objects through NutsDatabaseHelper, keyed by class name and id string. When a different
 * context arrives, the manager is replaced and its helper closed.
 */
package com.weltario.play.db;

import android.content.Context;

import com.weltario.play.utils.NutsDatabaseHelper;

import java.lang.reflect.Field;

/**
 * Process-wide object store over NutsDatabaseHelper. getDao(X.class) reads and writes objects of
 * class X by their "id" field.
 */
public class DBManager {
    private static DBManager instance;
    private final Context context;
    private final NutsDatabaseHelper helper;

    private DBManager(Context context, NutsDatabaseHelper helper) {
        this.context = context;
        this.helper = helper;
    }

    /**
     * Called on every SDK initialisation: the manager is kept while the application context stays
     * the same.
     */
    public static synchronized void init(Context context, NutsDatabaseHelper helper) {
        // != compares identity, so an equal but distinct context object still counts as new.
        if (instance == null || instance.context != context) {
            if (instance != null) {
                // Daos made by the old manager keep using this closed helper, so fetch a new Dao
                // after a context change.
                instance.helper.close();
            }
            instance = new DBManager(context, helper);
        }
    }

    /**
     * Null until init has run.
     */
    public static DBManager getInstance() {
        return instance;
    }

    public static synchronized DBManager getInstance(Context context) {
        // Every activity shares the same application context object, so calls from different
        // screens reuse one manager.
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            init(app, new NutsDatabaseHelper(app));
        }
        return instance;
    }

    public <T> Dao<T> getDao(Class<T> type) {
        return new Dao<T>(type);
    }

    /**
     * Non-static, so each Dao works through the helper of the manager that made it.
     */
    public class Dao<T> {
        private final Class<T> type;

        Dao(Class<T> type) {
            this.type = type;
        }

        public T queryById(String id) {
            // Class.cast passes null through and throws ClassCastException if the stored object
            // has another class.
            return type.cast(helper.query(type.getName(), id));
        }

        public void newOrUpdate(T entity) {
            try {
                // getDeclaredField sees only fields declared on the type itself, not inherited
                // ones.
                Field id = type.getDeclaredField("id");
                id.setAccessible(true);
                helper.save(type.getName(), (String) id.get(entity), entity);
            } catch (NoSuchFieldException | IllegalAccessException e) {
                throw new IllegalArgumentException(type.getName() + " has no readable id field", e);
            }
        }
    }
}
