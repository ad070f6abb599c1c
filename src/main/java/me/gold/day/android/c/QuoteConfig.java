/*
 * Holds the quote configuration as constants: exchange codes (the values of Optional.type and
 * Goods.source), the default exchange each sourceId syncs, the chart cycle lists and the exchange
 * tabs of the product screen. The static block runs once when the class loads and fills
 * EXTENDED_CYCLES and GOODS_LIST, so both are complete before any caller reads them.
 */
package me.gold.day.android.c;

import cn.calrenor.day.entity.Goods;
import cn.calrenor.day.entity.KlineCycle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 行情配置：交易所代码（即 Optional.type 与 Goods.source 的取值）、K 线周期和品种分类。
 */
public class QuoteConfig {
    /** 天津贵金属交易所 */
    public static final String EXCHANGE_TIANJIN = "TJPME";
    /** 宁波大宗商品交易所，涨跌以昨结算价为基准 */
    public static final String EXCHANGE_NINGBO = "NBCE";
    /** 宁波新品种 */
    public static final String EXCHANGE_NEW_NINGBO = "NBCEN";
    /** 深圳前海石油交易中心 */
    public static final String EXCHANGE_SHENZHEN_PEC = "QHPEC";
    /** 国际原油 */
    public static final String EXCHANGE_IPE = "IPE";
    /** 国际贵金属 */
    public static final String EXCHANGE_WGJS = "WGJS";
    /** 期货，涨跌以昨结算价为基准 */
    public static final String TYPE_FUTURES = "FUTURES";

    /** 各版本（sourceId 10、11、12）默认同步的交易所 */
    public static final String SOURCE_10_CODE = EXCHANGE_TIANJIN;
    public static final String SOURCE_11_CODE = EXCHANGE_NINGBO;
    public static final String SOURCE_12_CODE = EXCHANGE_SHENZHEN_PEC;

    /** 周期代码：min1 为分时，其余为 K 线；见 ProductDetailActivity.loadDetailFragment */
    public static final List<KlineCycle> KLINE_CYCLES = Arrays.asList(
            new KlineCycle("分时", "min1"),
            new KlineCycle("5分", "min5"),
            new KlineCycle("15分", "min15"),
            new KlineCycle("30分", "min30"),
            new KlineCycle("1小时", "min60"),
            new KlineCycle("4小时", "hr4"),
            new KlineCycle("日线", "day"));

    /** 宁波品种另有两种钉耙信号图 */
    public static final List<KlineCycle> EXTENDED_CYCLES = new ArrayList<KlineCycle>(KLINE_CYCLES);

    /** 品种管理页的分类标签，source 为交易所代码 */
    public static final List<Goods> GOODS_LIST = new ArrayList<Goods>();

    static {
        // These adds work only because EXTENDED_CYCLES is an ArrayList copy; KLINE_CYCLES comes
        // from Arrays.asList, whose size is fixed, so adding to it would throw. The two rake
        // cycles follow day, giving 9 entries against 7 in KLINE_CYCLES.
        EXTENDED_CYCLES.add(new KlineCycle("钉耙震荡", "dk_shock"));
        EXTENDED_CYCLES.add(new KlineCycle("钉耙趋势", "dk_future"));

        // The calls run in tab order, so GOODS_LIST holds these five exchanges in this order; the
        // tab names are the display text and the sources are the exchange codes above.
        addGoods("天津贵金属", EXCHANGE_TIANJIN);
        addGoods("宁波商品", EXCHANGE_NINGBO);
        addGoods("前海石油", EXCHANGE_SHENZHEN_PEC);
        addGoods("国际贵金属", EXCHANGE_WGJS);
        addGoods("国际原油", EXCHANGE_IPE);
    }

    /**
     * Each Goods gets only a name and a source; its other fields keep their defaults.
     */
    private static void addGoods(String name, String source) {
        Goods goods = new Goods();
        goods.setName(name);
        goods.setSource(source);
        GOODS_LIST.add(goods);
    }
}
