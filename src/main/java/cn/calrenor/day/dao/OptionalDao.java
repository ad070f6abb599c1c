/*
 * Stores and reads Optional records through the ORMLite Dao that DatabaseManager's helper
 * provides, treating the "treaty" column as the key that matches incoming records to stored rows.
 * Most methods bracket their work with openDatabase and closeDatabase on the DatabaseManager
 * singleton, closing in finally so the pair stays balanced when a query throws. importOptionals is
 * the exception: it runs on its own writable connection with autocommit off and a savepoint. Save,
 * sync and import copy local state (local id, optional flag, hostory, type, drag, top) from the
 * stored row onto the incoming object before updating. List queries order by drag, then by top,
 * both descending, and SQL errors turn into false, null or zero.
 */
package cn.calrenor.day.dao;

import android.content.Context;

import cn.calrenor.day.config.Constants;
import cn.calrenor.day.db.DatabaseManager;
import cn.calrenor.day.entity.Optional;

import com.j256.ormlite.android.AndroidDatabaseConnection;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.sql.Savepoint;
import java.util.List;

public class OptionalDao extends BaseDao {
    /**
     * Used only to reach the DatabaseManager singleton on every call.
     */
    private Context context;

    public OptionalDao(Context context) {
        this.context = context;
    }

    /**
     * ORMLite update writes every column to the row whose id matches the object; the result is
     * true only when at least one row changed, and false on SQLException because result stays -1.
     */
    public boolean updateOptional(Optional optional) {
        DatabaseManager.getInstance(context).openDatabase();

        int result = -1;
        try {
            Dao<Optional, Integer> dao = DatabaseManager.getInstance(context).getHelper().getOptionalDao();
            result = dao.update(optional);
        } catch (SQLException e) {
            System.out.println(e.getMessage());
        } finally {
            DatabaseManager.getInstance(context).closeDatabase();
        }

        return result > 0;
    }

    /**
     * Upserts one record by treaty: if a stored row has the same treaty, its local id is copied
     * over so the update targets that row; otherwise a new row is created.
     */
    public boolean saveOptional(Optional optional) {
        DatabaseManager.getInstance(context).openDatabase();

        int result = -1;
        try {
            Dao<Optional, Integer> dao = DatabaseManager.getInstance(context).getHelper().getOptionalDao();
            List<Optional> optionals = dao.queryBuilder().where().eq("treaty", optional.getTreaty()).query();
            // Only the first match is used; any other rows with the same treaty are left
            // untouched.
            if (optionals != null && !optionals.isEmpty()) {
                optional.setLocalId(optionals.get(0).getLocalId());//local id 更新
                optional.setOptional(optionals.get(0).isOptional());//可选状态更新
                optional.setHostory(optionals.get(0).isHostory());//历史状态更新
                optional.setType(optionals.get(0).getType());//更新类别不同步
                //拖拽状态更新
                optional.setDrag(optionals.get(0).getDrag());
                //置顶状态更新
                optional.setTop(optionals.get(0).getTop());
                // Blank or whitespace-only text falls back to the stored value, for example an
                // incoming title of "  " keeps the stored title, while any non-blank value
                // replaces it.
                if (optional.getTitle() == null || optional.getTitle().trim().length() == 0)
                    optional.setTitle(optionals.get(0).getTitle());
                if (optional.getBaksourceStart() == null || optional.getBaksourceStart().trim().length() == 0)
                    optional.setBaksourceStart(optionals.get(0).getBaksourceStart());
                if (optional.getBaksourceMiddle() == null || optional.getBaksourceMiddle().trim().length() == 0)
                    optional.setBaksourceMiddle(optionals.get(0).getBaksourceMiddle());
                if (optional.getBaksourceEnd() == null || optional.getBaksourceEnd().trim().length() == 0)
                    optional.setBaksourceEnd(optionals.get(0).getBaksourceEnd());

                result = dao.update(optional);
            } else {
                // create returns the number of rows inserted, so a successful insert gives 1 and a
                // true result.
                result = dao.create(optional);
            }
        } catch (SQLException e) {
            System.out.println(e.getMessage());
        } finally {
            DatabaseManager.getInstance(context).closeDatabase();
        }

        return result > 0;
    }

    /**
     * Behaves the same as updateOptional: a plain update by id with no merging by treaty.
     */
    public boolean updateOptionalRecord(Optional optional) {
        DatabaseManager.getInstance(context).openDatabase();

        int result = -1;
        try {
            Dao<Optional, Integer> dao = DatabaseManager.getInstance(context).getHelper().getOptionalDao();
            result = dao.update(optional);
        } catch (SQLException e) {
            System.out.println(e.getMessage());
        } finally {
            DatabaseManager.getInstance(context).closeDatabase();
        }

        return result > 0;
    }

    /**
     * Batch upsert by treaty like saveOptional, but without the blank-text fallback, so an empty
     * incoming title or baksource value overwrites the stored one. A null or empty list returns
     * false without opening the database.
     */
    public boolean syncOptionalList(List<Optional> optionals) {
        boolean result = false;
        if (optionals != null && !optionals.isEmpty()) {
            DatabaseManager.getInstance(context).openDatabase();

            int synced = 0;
            try {
                Dao<Optional, Integer> dao = DatabaseManager.getInstance(context).getHelper().getOptionalDao();
                for (int i = 0; i < optionals.size(); i++) {
                    List<Optional> localOptionals = dao.queryBuilder().where().eq("treaty", optionals.get(i).getTreaty()).query();
                    if (localOptionals != null && !localOptionals.isEmpty()) {
                        optionals.get(i).setLocalId(localOptionals.get(0).getLocalId());//local id 更新
                        optionals.get(i).setOptional(localOptionals.get(0).isOptional());//可选状态更新
                        optionals.get(i).setHostory(localOptionals.get(0).isHostory());//历史状态更新
                        optionals.get(i).setType(localOptionals.get(0).getType());//更新类别不同步
                        //拖拽状态更新
                        optionals.get(i).setDrag(localOptionals.get(0).getDrag());
                        //置顶状态更新
                        optionals.get(i).setTop(localOptionals.get(0).getTop());

                        // The counts returned by update and create are ignored, so an update that
                        // changes no row still counts as synced.
                        dao.update(optionals.get(i));
                    } else {
                        dao.create(optionals.get(i));
                    }
                    synced++;
                }
            } catch (SQLException e) {
                System.out.println(e.getMessage());
            } finally {
                DatabaseManager.getInstance(context).closeDatabase();
            }
            // An SQLException at item k stops the loop with synced equal to k, which is less than
            // the list size, so the result is false; items written before the failure are not
            // undone here.
            result = synced == optionals.size();
        }
        return result;
    }

    /**
     * Returns null on SQLException, otherwise a possibly empty list. Rows with equal drag are
     * ordered by top.
     */
    public List<Optional> getAllOptionals() {
        DatabaseManager.getInstance(context).openDatabase();

        List<Optional> optionals = null;

        try {
            optionals = DatabaseManager.getInstance(context).getHelper().getOptionalDao().queryBuilder().orderBy("drag", false).orderBy("top", false).query();
        } catch (SQLException e) {
            System.out.println(e.getMessage());
        } finally {
            DatabaseManager.getInstance(context).closeDatabase();
        }

        return optionals;
    }

    /**
     * Same ordering as getAllOptionals, restricted to rows whose type equals the argument.
     */
    public List<Optional> getOptionalsByType(String optionalType) {
        DatabaseManager.getInstance(context).openDatabase();

        List<Optional> optionals = null;

        try {
            optionals = DatabaseManager.getInstance(context).getHelper().getOptionalDao().queryBuilder().orderBy("drag", false).orderBy("top", false).where().eq("type", optionalType).query();
        } catch (SQLException e) {
            System.out.println(e.getMessage());
        } finally {
            DatabaseManager.getInstance(context).closeDatabase();
        }

        return optionals;
    }

    /**
     * Returns the first row with this productCode, or null when none exists or the query fails.
     */
    public Optional getOptionalByProductCode(String productCode) {
        Optional optional = null;

        DatabaseManager.getInstance(context).openDatabase();
        try {
            Dao<Optional, Integer> optionalDao = DatabaseManager.getInstance(context).getHelper().getOptionalDao();
            List<Optional> optionals = optionalDao.queryBuilder().where().eq("productCode", productCode).query();
            if (optionals != null && optionals.size() > 0) {
                optional = optionals.get(0);
            }
        } catch (SQLException e) {
            System.out.println(e.getMessage());
        } finally {
            DatabaseManager.getInstance(context).closeDatabase();
        }
        return optional;
    }

    /**
     * Restricts to rows that are both flagged optional and of the given type.
     */
    public List<Optional> getOptionalsByTypeAndFlag(String optionalType) {
        DatabaseManager.getInstance(context).openDatabase();

        List<Optional> optionals = null;

        try {
            optionals = DatabaseManager.getInstance(context).getHelper().getOptionalDao().queryBuilder().orderBy("drag", false).orderBy("top", false).where().eq("optional", true).and().eq("type", optionalType).query();
        } catch (SQLException e) {
            System.out.println(e.getMessage());
        } finally {
            DatabaseManager.getInstance(context).closeDatabase();
        }

        return optionals;
    }

    /**
     * Returns flagged rows of every type.
     */
    public List<Optional> getFlaggedOptionals() {
        DatabaseManager.getInstance(context).openDatabase();

        List<Optional> optionals = null;

        try {
            optionals = DatabaseManager.getInstance(context).getHelper().getOptionalDao().queryBuilder().orderBy("drag", false).orderBy("top", false).where().eq("optional", true).query();
        } catch (SQLException e) {
            System.out.println(e.getMessage());
        } finally {
            DatabaseManager.getInstance(context).closeDatabase();
        }

        return optionals;
    }

    /**
     * Gives the same result as getOptionalsByTypeAndFlag(Constants.DEFAULT_OPTIONAL_TYPE).
     */
    public List<Optional> getFlaggedOptionalsOfDefaultType() {
        DatabaseManager.getInstance(context).openDatabase();

        List<Optional> optionals = null;

        try {
            optionals = DatabaseManager.getInstance(context).getHelper().getOptionalDao().queryBuilder().orderBy("drag", false).orderBy("top", false).where().eq("optional", true).and().eq("type", Constants.DEFAULT_OPTIONAL_TYPE).query();
        } catch (SQLException e) {
            System.out.println(e.getMessage());
        } finally {
            DatabaseManager.getInstance(context).closeDatabase();
        }

        return optionals;
    }

    /**
     * A failed query also returns false, so an error cannot be told apart from a missing treaty.
     */
    public boolean existsOptional(Optional optional) {
        DatabaseManager.getInstance(context).openDatabase();

        List<Optional> hasOptionals = null;

        try {
            Dao<Optional, Integer> dao = DatabaseManager.getInstance(context).getHelper().getOptionalDao();
            hasOptionals = dao.queryBuilder().where().eq("treaty", optional.getTreaty()).query();
        } catch (SQLException e) {
            System.out.println(e.getMessage());
        } finally {
            DatabaseManager.getInstance(context).closeDatabase();
        }

        return hasOptionals != null && !hasOptionals.isEmpty();
    }

    public boolean deleteAllOptionals() {
        DatabaseManager.getInstance(context).openDatabase();

        int result = -1;

        try {
            Dao<Optional, Integer> dao = DatabaseManager.getInstance(context).getHelper().getOptionalDao();
            // Loads every row and deletes them as one collection. The result is true only if
            // delete reports at least one removed row, so an already empty table gives false.
            result = dao.delete(dao.queryForAll());
        } catch (SQLException e) {
            System.out.println(e.getMessage());
        } finally {
            DatabaseManager.getInstance(context).closeDatabase();
        }

        return result > 0;
    }

    /**
     * Clears the optional flag and resets drag and top to 0, so the row drops out of the flagged
     * queries and loses its place in the ordering. The passed object keeps these changes even if
     * the update fails; a null argument returns false without touching the database.
     */
    public boolean cancelOptional(Optional optional) {
        boolean result = false;

        if (optional != null) {
            DatabaseManager.getInstance(context).openDatabase();

            int rs = -1;
            try {
                Dao<Optional, Integer> dao = DatabaseManager.getInstance(context).getHelper().getOptionalDao();
                optional.setOptional(false);
                //拖拽状态更新
                optional.setDrag(0);
                //置顶状态更新
                optional.setTop(0);
                rs = dao.update(optional);
            } catch (SQLException e) {
                System.out.println(e.getMessage());
            } finally {
                DatabaseManager.getInstance(context).closeDatabase();
            }

            result = rs > 0;
            return result;
        }
        return result;
    }

    /**
     * Cancels each record as cancelOptional does. The result is true only if every update changed
     * a row; an exception stops the loop early, leaving the count short, so the result is false.
     */
    public boolean cancelOptionalList(List<Optional> optionals) {
        boolean result = false;

        if (optionals != null && !optionals.isEmpty()) {
            DatabaseManager.getInstance(context).openDatabase();
            int cancels = 0;
            try {
                Dao<Optional, Integer> dao = DatabaseManager.getInstance(context).getHelper().getOptionalDao();
                for (Optional optional : optionals) {
                    optional.setOptional(false);
                    //拖拽状态更新
                    optional.setDrag(0);
                    //置顶状态更新
                    optional.setTop(0);
                    int rs = dao.update(optional);

                    if (rs > 0) {
                        cancels++;
                    }
                }
            } catch (SQLException e) {
                System.out.println(e.getMessage());
            } finally {
                DatabaseManager.getInstance(context).closeDatabase();
            }

            result = cancels == optionals.size();
        }

        return result;
    }

    public List<Optional> searchOptionals(String key) {
        DatabaseManager.getInstance(context).openDatabase();

        List<Optional> optionals = null;

        try {
            // The key is placed into the LIKE pattern as is, so % or _ inside it act as wildcards;
            // matching any substring of treaty or title.
            optionals = DatabaseManager.getInstance(context).getHelper().getOptionalDao().queryBuilder().orderBy("drag", false).orderBy("top", false).where().like("treaty", "%" + key + "%").or().like("title", "%" + key + "%").query();
        } catch (SQLException e) {
            System.out.println(e.getMessage());
        } finally {
            DatabaseManager.getInstance(context).closeDatabase();
        }

        return optionals;
    }

    /**
     * Loads all flagged rows just to count them; a query error yields 0.
     */
    public int countFlaggedOptionals() {
        DatabaseManager.getInstance(context).openDatabase();

        List<Optional> optionals = null;

        try {
            optionals = DatabaseManager.getInstance(context).getHelper().getOptionalDao().queryBuilder().where().eq("optional", true).query();
        } catch (SQLException e) {
            System.out.println(e.getMessage());
        } finally {
            DatabaseManager.getInstance(context).closeDatabase();
        }

        return optionals == null ? 0 : optionals.size();
    }

    public Optional getOptionalByTreaty(String treaty) {
        List<Optional> optionals = null;
        DatabaseManager.getInstance(context).openDatabase();

        try {
            optionals = DatabaseManager.getInstance(context).getHelper().getOptionalDao().queryBuilder().where().eq("treaty", treaty).query();
        } catch (SQLException e) {
            System.out.println(e.getMessage());
        } finally {
            DatabaseManager.getInstance(context).closeDatabase();
        }

        // Returns the first row with this treaty, or null when there is none or the query failed.
        return optionals == null || optionals.isEmpty() ? null : optionals.get(0);
    }

    /**
     * Upserts a whole list by treaty with the same merging and blank-text fallback as
     * saveOptional, inside one transaction. Items with a null treaty are skipped, and a null or
     * empty list returns false.
     */
    public boolean importOptionals(List<Optional> optionals) {
        boolean result = false;
        if (optionals != null && !optionals.isEmpty()) {
            AndroidDatabaseConnection conn = null;
            Savepoint savepoint = null;
            try {
                // Unlike the other methods, this does not go through openDatabase and
                // closeDatabase.
                DatabaseHelper dbHelper = DatabaseManager.getInstance(context).getHelper();
                Dao dao = dbHelper.getDao(Optional.class);
                // The second argument opens the connection read-write.
                conn = new AndroidDatabaseConnection(dbHelper.getWritableDatabase(), true);
                // With autocommit off, every create and update in the loop takes effect together
                // at the commit below.
                dao.setAutoCommit(conn, false);
                // Marks the starting point that the catch block rolls back to.
                savepoint = conn.setSavePoint("pointName");
                for (Optional optional : optionals) {
                    if (optional.getTreaty() != null) {
                        List<Optional> optionalList = dao.queryBuilder().where().eq("treaty", optional.getTreaty()).query();
                        if (optionalList != null && !optionalList.isEmpty()) {
                            optional.setLocalId(optionalList.get(0).getLocalId());//local id 更新
                            optional.setOptional(optionalList.get(0).isOptional());//可选状态更新
                            optional.setHostory(optionalList.get(0).isHostory());//历史状态更新
                            optional.setType(optionalList.get(0).getType());//更新类别不同步
                            //拖拽状态更新
                            optional.setDrag(optionalList.get(0).getDrag());
                            //置顶状态更新
                            optional.setTop(optionalList.get(0).getTop());
                            if (optional.getTitle() == null || optional.getTitle().trim().length() == 0)
                                optional.setTitle(optionalList.get(0).getTitle());
                            if (optional.getBaksourceStart() == null || optional.getBaksourceStart().trim().length() == 0)
                                optional.setBaksourceStart(optionalList.get(0).getBaksourceStart());
                            if (optional.getBaksourceMiddle() == null || optional.getBaksourceMiddle().trim().length() == 0)
                                optional.setBaksourceMiddle(optionalList.get(0).getBaksourceMiddle());
                            if (optional.getBaksourceEnd() == null || optional.getBaksourceEnd().trim().length() == 0)
                                optional.setBaksourceEnd(optionalList.get(0).getBaksourceEnd());

                            dao.update(optional);
                        } else {
                            dao.create(optional);
                        }
                    }
                }
                conn.commit(savepoint);
                // Autocommit is restored only after the commit succeeds; the catch block restores
                // it on the failure path.
                dao.setAutoCommit(conn, true);
                result = true;
            } catch (SQLException e) {
                // The savepoint can still be null if the failure happened before it was set, so
                // the rollback is guarded; autocommit is put back either way.
                e.printStackTrace();
                result = false;
                if (conn != null) {
                    try {
                        if (savepoint != null) {
                            conn.rollback(savepoint);
                        }
                        conn.setAutoCommit(true);
                    } catch (SQLException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
        return result;
    }
}
