/*
 * Caches the goods catalogue in the local goods table and reads it back, either whole or for one
 * source. Each method brackets its work with DatabaseManager.openDatabase and closeDatabase in a
 * finally block. That way the shared helper's open count returns to its earlier value even when
 * the query throws.
 */
package cn.calrenor.day.dao;

import android.content.Context;

import cn.calrenor.day.config.Constants;
import cn.calrenor.day.db.DatabaseManager;
import cn.calrenor.day.entity.Goods;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

/**
 * 商品目录缓存，按 goodsId 覆盖保存，按 source（交易所）查询。
 */
public class GoodsDao extends BaseDao {
    private Context context;

    public GoodsDao(Context context) {
        this.context = context;
    }

    public void saveGoods(List<Goods> goodsList) {
        DatabaseManager.getInstance(context).openDatabase();

        try {
            Dao<Goods, Integer> dao = DatabaseManager.getInstance(context).getHelper().getGoodsDao();
            for (Goods goods : goodsList) {
                // createOrUpdate keys on goodsId, so a stored item with the same id is overwritten
                // rather than duplicated. An SQLException ends the loop and leaves the items saved
                // before it in place.
                dao.createOrUpdate(goods);
            }
        } catch (SQLException e) {
            System.out.println(e.getMessage());
        } finally {
            DatabaseManager.getInstance(context).closeDatabase();
        }
    }

    /**
     * Goods of one source, or all goods for Constants.SOURCE_ALL. Null when the query fails.
     */
    public List<Goods> queryGoods(String source) {
        DatabaseManager.getInstance(context).openDatabase();

        List<Goods> goods = null;
        try {
            Dao<Goods, Integer> dao = DatabaseManager.getInstance(context).getHelper().getGoodsDao();
            // source must not be null because trim is called on it; "ALL" or " all " also select
            // every row.
            if (Constants.SOURCE_ALL.equalsIgnoreCase(source.trim())) {
                goods = dao.queryForAll();
            } else {
                goods = dao.queryForEq("source", source);
            }
        } catch (SQLException e) {
            System.out.println(e.getMessage());
        } finally {
            DatabaseManager.getInstance(context).closeDatabase();
        }

        return goods;
    }
}
