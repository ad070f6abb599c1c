package me.gold.day.android.c;

import cn.calrenor.day.entity.Optional;
import cn.calrenor.day.format.CommonUtils;
import cn.calrenor.day.net.ApiKeys;
import cn.calrenor.day.view.CandleData;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * 行情数据的获取与解析。
 * <p>
 * Quote server (answers in the "code" envelope {"code":0,"data":...}, 0 = success):
 * <ul>
 * <li>GET http://api.app.example/markets/{codes}/latest, codes = the products' treaty codes
 * joined with "_": data is an array of quote objects.</li>
 * <li>GET http://api.app.example/markets/{code}/kline?source={source}&amp;interval={interval},
 * interval one of min1, min5, min15, min30, min60, hr4, day: data is an array of bars
 * {"time":epoch millis, "open", "high", "low", "close", "volume"}, newest first.</li>
 * </ul>
 * A quote object carries Optional's field names: goodsid, treaty, productCode, customCode, title,
 * type (QuoteConfig.EXCHANGE_*), newest, closed, opening, highest, lowest, lastClear, sellone
 * (prices as text), time ("HH:mm:ss"), add_time ("yyyy-MM-dd HH:mm:ss"), baksourceStart,
 * baksourceMiddle, baksourceEnd (session "HH:mm"), and optionally "optional":true for products on
 * the default watch list.
 * <p>
 * Quote feed (SocketService, a TCP line protocol, UTF-8, one message per line): the client sends
 * a login line "token;timestamp;digest" and subscription lines of treaty codes joined with ","
 * (DataUtils.buildSubscribeMessage); the server sends one quote object per line, as JSON, for the
 * subscribed products whenever their price changes.
 */
public class QuoteParser {
    static final String QUOTE_HOST = "http://api.app.example";

    /**
     * Parses one quote object (an HTTP row or a feed line). Null when the text is not a JSON
     * object or names no treaty. initData is set when the quote carries a newest price.
     */
    public static Optional parseQuote(String json) {
        if (json == null || !json.trim().startsWith("{")) {
            return null;
        }
        try {
            Optional quote = new Gson().fromJson(json, Optional.class);
            return quote == null || quote.getTreaty() == null ? null : markInitData(quote);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    /**
     * Latest quotes of the given treaty codes, null when the request or the envelope fails.
     */
    public static List<Optional> fetchLatest(List<String> treaties) {
        StringBuilder codes = new StringBuilder();
        for (String treaty : treaties) {
            codes.append(codes.length() > 0 ? "_" : "").append(treaty);
        }
        JSONArray data = fetchData(QUOTE_HOST + "/markets/" + codes + "/latest");
        if (data == null) {
            return null;
        }
        try {
            List<Optional> quotes = new ArrayList<Optional>();
            for (Optional quote : Arrays.asList(new Gson().fromJson(data.toString(), Optional[].class))) {
                if (quote != null && quote.getTreaty() != null) {
                    quotes.add(markInitData(quote));
                }
            }
            return quotes;
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * K-line bars of a product, newest first; null when the request fails.
     */
    public static List<CandleData> fetchKline(String source, String code, String interval) {
        return parseKline(fetchData(QUOTE_HOST + "/markets/" + code + "/kline?source=" + source + "&interval=" + interval));
    }

    /**
     * The intraday minute line: the bars of the given interval, each one's price being its close.
     */
    public static List<CandleData> fetchMinMarket(String source, String treaty, String interval) {
        List<CandleData> bars = fetchKline(source, treaty, interval);
        if (bars != null) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            for (CandleData bar : bars) {
                bar.setTimeStr(format.format(new Date(bar.getTime())));
            }
        }
        return bars;
    }

    /**
     * Turns bars (newest first) into candles. Each candle's zuoShou is the close of the bar before
     * it in time, i.e. the next one in the list; the oldest has none. A bar's time is the key
     * that guesses are placed and settled on.
     */
    static List<CandleData> parseKline(JSONArray data) {
        if (data == null) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        List<CandleData> candles = new ArrayList<CandleData>();
        try {
            for (int i = 0; i < data.length(); i++) {
                JSONObject bar = data.getJSONObject(i);
                CandleData candle = new CandleData();
                candle.setTime(bar.getLong("time"));
                candle.setDate(format.format(new Date(candle.getTime())));
                candle.setOpen(bar.getDouble("open"));
                candle.setHigh(bar.getDouble("high"));
                candle.setLow(bar.getDouble("low"));
                candle.setClose(bar.getDouble("close"));
                candle.setVolume(bar.optDouble("volume", 0));
                if (i + 1 < data.length()) {
                    candle.setZuoShou(data.getJSONObject(i + 1).getDouble("close"));
                }
                candles.add(candle);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return candles;
    }

    /**
     * The data array of a code envelope at url; null on a failed request, a non-zero code or a
     * body that is not such an envelope.
     */
    static JSONArray fetchData(String url) {
        String body = CommonUtils.httpGet(url);
        if (body == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(body);
            return json.optInt(ApiKeys.codeKey, -1) == ApiKeys.successCode ? json.optJSONArray(ApiKeys.dataKey) : null;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static Optional markInitData(Optional quote) {
        quote.setInitData(quote.getNewest() != null && quote.getNewest().length() > 0);
        return quote;
    }
}
