/*
 * Creates and upgrades the app's SQLite database through ORMLite and hands out the DAOs for its
 * three tables. onCreate builds the Optional, UserInfo and Goods tables from their annotated
 * classes. onUpgrade drops all three and rebuilds them, so any version bump discards their rows.
 * DatabaseManager holds the single instance and closes it when its last user is done.
 */
package cn.calrenor.day.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import cn.calrenor.day.entity.Goods;
import cn.calrenor.day.entity.Optional;
import cn.calrenor.day.entity.trude.UserInfo;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * 本地数据库：自选行情（Optional）、登录用户（UserInfo）、商品目录（Goods）三张表。
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
    private static final String DATABASE_NAME = "gold_day.db";
    /**
     * Raising this number makes the next open run onUpgrade, which empties every table.
     */
    private static final int DATABASE_VERSION = 1;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, Optional.class);
            TableUtils.createTable(connectionSource, UserInfo.class);
            TableUtils.createTable(connectionSource, Goods.class);
        } catch (SQLException e) {
            // The exception is wrapped because onCreate cannot throw SQLException, so a failed
            // create escapes as an unchecked exception from the open call.
            throw new RuntimeException(e);
        }
    }

    /**
     * The tables hold a cache of server data and the logged-in user, so an upgrade starts them
     * afresh.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            // The true argument ignores errors, so a missing table does not stop the drop of the
            // others or the rebuild that follows.
            TableUtils.dropTable(connectionSource, Optional.class, true);
            TableUtils.dropTable(connectionSource, UserInfo.class, true);
            TableUtils.dropTable(connectionSource, Goods.class, true);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
        onCreate(database, connectionSource);
    }

    public Dao<Optional, Integer> getOptionalDao() throws SQLException {
        return getDao(Optional.class);
    }

    public Dao<UserInfo, Integer> getUserInfoDao() throws SQLException {
        return getDao(UserInfo.class);
    }

    public Dao<Goods, Integer> getGoodsDao() throws SQLException {
        return getDao(Goods.class);
    }
}
