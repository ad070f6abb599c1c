package me.gold.day.android.c;

import android.content.Context;
import android.text.TextUtils;

import cn.calrenor.day.config.Constants;
import cn.calrenor.day.dao.OptionalDao;
import cn.calrenor.day.dao.UserInfoDao;
import cn.calrenor.day.entity.Goods;
import cn.calrenor.day.entity.Optional;
import cn.calrenor.day.entity.trude.UserInfo;
import cn.calrenor.day.net.GoodsLoader;

import java.util.ArrayList;
import java.util.List;

import me.gold.day.android.tools.DeviceHelper;

/**
 * 行情数据：从行情服务器取最新报价并写入本地 Optional 表（保留本地的自选、排序状态），以及行情推送的订阅消息。
 */
public class DataUtils {
    /** 首页热门品种，最近一次 fetchHotOptionals 的结果 */
    public static List<Optional> hotOptionals;

    /**
     * The socket login token: the logged-in user's id, or the device id for a guest.
     */
    public static String getUserToken(Context context) {
        UserInfo user = new UserInfoDao(context).getUserInfo();
        return user != null ? user.getUserId() : DeviceHelper.getDeviceId(context);
    }

    /**
     * The feed subscription line: the treaty codes joined with ",", "" for no products.
     */
    public static String buildSubscribeMessage(List<Optional> optionals) {
        StringBuilder message = new StringBuilder();
        if (optionals != null) {
            for (Optional optional : optionals) {
                message.append(message.length() > 0 ? "," : "").append(optional.getTreaty());
            }
        }
        return message.toString();
    }

    /**
     * Latest quotes of the given products, saved to the Optional table. Null when the quote
     * server could not be reached.
     */
    public static List<Optional> fetchQuotes(Context context, List<Optional> optionals) {
        List<String> treaties = new ArrayList<String>();
        for (Optional optional : optionals) {
            treaties.add(optional.getTreaty());
        }
        return saveLatest(context, treaties, null);
    }

    /**
     * The latest quote of one product, or null.
     */
    public static Optional fetchOptional(Context context, Optional optional) {
        List<Optional> products = new ArrayList<Optional>();
        products.add(optional);
        List<Optional> quotes = fetchQuotes(context, products);
        return quotes == null || quotes.isEmpty() ? null : quotes.get(0);
    }

    /**
     * Quotes of all goods of a source (Constants.SOURCE_ALL for every source), saved to the
     * Optional table. A quote the server sends without a type gets the given type. Null when the
     * goods or the quotes could not be loaded.
     */
    public static List<Optional> getOptionals(Context context, String source, String type) {
        List<Goods> goods = GoodsLoader.loadGoods(context, source);
        if (goods == null) {
            return null;
        }
        List<String> treaties = new ArrayList<String>();
        for (Goods item : goods) {
            treaties.add(item.getCode());
        }
        return saveLatest(context, treaties, type);
    }

    /**
     * The home page's products: every source's quotes, also kept in hotOptionals.
     */
    public static List<Optional> fetchHotOptionals(Context context) {
        hotOptionals = getOptionals(context, Constants.SOURCE_ALL, null);
        return hotOptionals;
    }

    private static List<Optional> saveLatest(Context context, List<String> treaties, String type) {
        List<Optional> quotes = QuoteParser.fetchLatest(treaties);
        if (quotes != null && !quotes.isEmpty()) {
            for (Optional quote : quotes) {
                if (TextUtils.isEmpty(quote.getType())) {
                    quote.setType(type);
                }
            }
            new OptionalDao(context).syncOptionalList(quotes);
        }
        return quotes;
    }
}
