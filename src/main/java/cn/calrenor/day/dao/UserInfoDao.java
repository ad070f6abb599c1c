/*
 * Treats the UserInfo table as holding one current user. Saving overwrites the first stored row,
 * or creates one when the table is empty, and reads return that first row. getUserInfo and
 * hasUserInfo read through queryAllUserInfo, and every database access is bracketed by
 * DatabaseManager openDatabase and closeDatabase. SQL errors are printed and give false or null.
 */
package cn.calrenor.day.dao;

import android.content.Context;

import cn.calrenor.day.db.DatabaseManager;
import cn.calrenor.day.entity.trude.UserInfo;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

public class UserInfoDao extends BaseDao {
    /**
     * Used only to reach the DatabaseManager singleton.
     */
    private Context context;

    public UserInfoDao(Context context) {
        this.context = context;
    }

    /**
     * 设置或更新用户信息
     *
     * @param userInfo 用户信息对象
     * @return 是否成功
     */
    public boolean saveUserInfo(UserInfo userInfo) {
        DatabaseManager.getInstance(context).openDatabase();

        int result = -1;
        try {
            Dao<UserInfo, Integer> dao = DatabaseManager.getInstance(context).getHelper().getUserInfoDao();
            // No filter is used: the first stored row is overwritten by copying its local id,
            // whatever userId the new object carries.
            List<UserInfo> userInfos = dao.queryBuilder().query();
            if (userInfos != null && !userInfos.isEmpty()) {
                UserInfo oldUserInfo = userInfos.get(0);
                userInfo.setLocalId(oldUserInfo.getLocalId());
                result = dao.update(userInfo);
            } else {
                result = dao.create(userInfo);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            DatabaseManager.getInstance(context).closeDatabase();
        }

        return result > 0;
    }

    //获取第一个用户信息
    public UserInfo getUserInfo() {
        // Loads the whole table to take its first row; returns null when the table is empty or the
        // query fails.
        List<UserInfo> infos = queryAllUserInfo();
        if (infos != null && infos.size() > 0) {
            return infos.get(0);
        }
        return null;
    }

    /**
     * 删除用户信息对象
     *
     * @return 是否删除成功
     */
    public boolean deleteUserInfo() {
        DatabaseManager.getInstance(context).openDatabase();

        int result = -1;

        try {
            Dao<UserInfo, Integer> dao = DatabaseManager.getInstance(context).getHelper().getUserInfoDao();
            List<UserInfo> userInfos = dao.queryBuilder().query();
            // Removes only the first row; an empty table gives false.
            if (userInfos != null && !userInfos.isEmpty()) {
                result = dao.delete(userInfos.get(0));
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            DatabaseManager.getInstance(context).closeDatabase();
        }

        return result > 0;
    }

    /**
     * 是否存在任一一个用户信息
     */
    public boolean hasUserInfo() {
        // Opens and closes the database through queryAllUserInfo.
        return this.getUserInfo() != null;
    }

    /**
     * 删除用户信息
     */
    @SuppressWarnings("unused")
    private boolean deleteUserInfoRecord(UserInfo userInfos) {
        DatabaseManager.getInstance(context).openDatabase();

        int result = -1;
        try {
            Dao<UserInfo, Integer> dao = DatabaseManager.getInstance(context).getHelper().getUserInfoDao();
            // The userId lookup only checks that a match exists; the delete itself uses the id
            // field of the passed object.
            List<UserInfo> matches = dao.queryBuilder().where().eq("userId", userInfos.getUserId()).query();
            if (matches != null && !matches.isEmpty()) {
                result = dao.delete(userInfos);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            DatabaseManager.getInstance(context).closeDatabase();
        }

        return result > 0;
    }


    //获取全部用户信息
    private List<UserInfo> queryAllUserInfo() {
        DatabaseManager.getInstance(context).openDatabase();

        List<UserInfo> infos = null;

        try {
            Dao<UserInfo, Integer> dao = DatabaseManager.getInstance(context).getHelper().getUserInfoDao();
            infos = dao.queryBuilder().query();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            DatabaseManager.getInstance(context).closeDatabase();
        }

        return infos;
    }

    /**
     * 保存用户信息
     *
     * @param userList 用户信息列表
     */
    private void saveUserInfoList(List<UserInfo> userList) {
        for (int i = 0; i < userList.size(); i++) {
            // Each call reopens the database and overwrites the same first row, so after the loop
            // the stored user is the last element that saved successfully; the list must be
            // non-null.
            saveUserInfo(userList.get(i));
        }
    }
}
