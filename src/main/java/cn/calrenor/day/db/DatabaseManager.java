package cn.calrenor.day.db;

import android.content.Context;

import cn.calrenor.day.dao.DatabaseHelper;

import com.j256.ormlite.dao.DaoManager;

/**
 * One DatabaseHelper for the process, shared by all DAOs. Every DAO call is wrapped in
 * openDatabase/closeDatabase; the helper is closed when the last open call has been closed, and a
 * later call opens a new one.
 */
public class DatabaseManager {
    private static DatabaseManager instance;

    private Context context;
    private DatabaseHelper helper;
    private int openCounter;

    private DatabaseManager(Context context) {
        this.context = context;
    }

    public static synchronized DatabaseManager getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseManager(context.getApplicationContext());
        } else if (instance.helper == null) {
            // A closed manager opens its next helper with the latest context.
            instance.context = context.getApplicationContext();
        }
        return instance;
    }

    public synchronized DatabaseHelper getHelper() {
        if (helper == null) {
            helper = new DatabaseHelper(context);
        }
        return helper;
    }

    public synchronized void openDatabase() {
        openCounter++;
        getHelper().getWritableDatabase();
    }

    public synchronized void closeDatabase() {
        if (openCounter > 0) {
            openCounter--;
        }
        if (openCounter == 0 && helper != null) {
            helper.close();
            // The DAOs cached for the closed helper hold its connection.
            DaoManager.clearCache();
            helper = null;
        }
    }
}
