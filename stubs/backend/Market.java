package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Price series of the backend stand-in (tests and the start command only, not part of the app).
 * Each product of seed.json gets a seeded, mean-reverting hourly random walk with minute-level
 * noise; latest quotes, minute data, K-lines and DK signals are all computed from it, so every
 * answer about a price agrees with every other one.
 */
final class Market {
    static final long MIN = 60_000L, HOUR = 60 * MIN, DAY = 24 * HOUR;
    /** A trading day runs from 06:00 to 04:00 local time; the previous close is the price at 04:00. */
    static final int SESSION_HOUR = 6;

    static final class Product {
        final int id, decimals;
        final String code, sourceCode, name, customCode, source;
        final double base, vol, spread;
        final boolean optional;
        final Random walk;
        final List<Double> hours = new ArrayList<>();

        Product(JsonObject o) {
            id = o.get("id").getAsInt();
            code = o.get("code").getAsString();
            sourceCode = o.get("sourceCode").getAsString();
            name = o.get("name").getAsString();
            customCode = o.get("customCode").getAsString();
            source = o.get("source").getAsString();
            base = o.get("price").getAsDouble();
            vol = o.get("vol").getAsDouble();
            spread = o.get("spread").getAsDouble();
            decimals = o.get("decimals").getAsInt();
            optional = o.has("optional") && o.get("optional").getAsBoolean();
            walk = new Random(id * 7919L);
            hours.add(Math.log(base));
        }
    }

    final List<Product> products = new ArrayList<>();
    private final long origin;

    Market(JsonArray seed, long now) {
        origin = now / HOUR * HOUR - 800 * DAY;
        for (JsonElement e : seed) {
            products.add(new Product(e.getAsJsonObject()));
        }
    }

    /** Finds a product by goods id, code, custom code or source code. */
    synchronized Product find(String key) {
        if (key == null) {
            return null;
        }
        for (Product p : products) {
            if (key.equalsIgnoreCase(p.code) || key.equals(String.valueOf(p.id))) {
                return p;
            }
        }
        for (Product p : products) {
            if (key.equalsIgnoreCase(p.customCode) || key.equalsIgnoreCase(p.sourceCode)) {
                return p;
            }
        }
        return null;
    }

    synchronized double price(Product p, long t) {
        double h = Math.max(0, t - origin) / (double) HOUR;
        int k = (int) h;
        double f = h - k;
        double a = hour(p, k), b = hour(p, k + 1);
        double m = Math.max(0, t - origin) / (double) MIN;
        long mi = (long) m;
        double noise = noise(p, mi) + (noise(p, mi + 1) - noise(p, mi)) * (m - mi);
        return round(p, Math.exp(a + (b - a) * f + p.vol * 0.6 * noise * Math.sin(Math.PI * f)));
    }

    private double hour(Product p, int k) {
        while (p.hours.size() <= k) {
            double last = p.hours.get(p.hours.size() - 1);
            p.hours.add(last + p.vol * p.walk.nextGaussian() - 0.004 * (last - Math.log(p.base)));
        }
        return p.hours.get(k);
    }

    /** A value in [-1, 1) fixed by the product and the minute. */
    static double noise(Product p, long minute) {
        long x = minute * 0x9E3779B97F4A7C15L ^ p.id * 0xC2B2AE3D27D4EB4FL;
        x ^= x >>> 33;
        x *= 0xFF51AFD7ED558CCDL;
        x ^= x >>> 33;
        return (x >>> 11) * 0x1.0p-53 * 2 - 1;
    }

    static double round(Product p, double v) {
        return new BigDecimal(v).setScale(p.decimals, RoundingMode.HALF_UP).doubleValue();
    }

    static String text(Product p, double v) {
        return new BigDecimal(v).setScale(p.decimals, RoundingMode.HALF_UP).toPlainString();
    }

    static long dayStart(long t) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(t);
        c.set(Calendar.HOUR_OF_DAY, SESSION_HOUR);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        if (c.getTimeInMillis() > t) {
            c.add(Calendar.DAY_OF_MONTH, -1);
        }
        return c.getTimeInMillis();
    }

    /** The latest quote, under the field names of the app's Optional. */
    synchronized Map<String, Object> quote(Product p, long now) {
        long start = dayStart(now);
        double newest = price(p, now), opening = price(p, start), closed = price(p, start - 2 * HOUR);
        double high = Math.max(newest, opening), low = Math.min(newest, opening);
        for (long t = start; t < now; t += MIN) {
            double v = price(p, t);
            high = Math.max(high, v);
            low = Math.min(low, v);
        }
        Map<String, Object> q = product(p);
        q.put("treaty", p.code);
        q.put("productCode", p.code);
        q.put("title", p.name);
        q.put("type", p.source);
        q.put("newest", text(p, newest));
        q.put("opening", text(p, opening));
        q.put("highest", text(p, high));
        q.put("lowest", text(p, low));
        q.put("closed", text(p, closed));
        q.put("lastClear", text(p, closed));
        q.put("buyone", text(p, newest));
        q.put("sellone", text(p, newest + p.spread));
        q.put("upDown", text(p, newest - closed));
        q.put("upDownRate", String.format("%.2f%%", (newest - closed) / closed * 100));
        q.put("add_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(now)));
        q.put("time", new SimpleDateFormat("HH:mm:ss").format(new Date(now)));
        q.put("baksourceStart", "06:00");
        q.put("baksourceMiddle", "17:00");
        q.put("baksourceEnd", "04:00");
        q.put("optional", p.optional);
        return q;
    }

    /** The product as /goods lists it. */
    static Map<String, Object> product(Product p) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", p.id);
        m.put("goodsid", p.id);
        m.put("code", p.code);
        m.put("sourceCode", p.sourceCode);
        m.put("name", p.name);
        m.put("customCode", p.customCode);
        m.put("source", p.source);
        return m;
    }

    /**
     * Candles of an interval ("min1", "min5", "min15", "min30", "min60", "hr4", "day", "week",
     * "month"), newest first, the first one still open; each is stamped with the end of its period,
     * as the app reads it. Null for an unknown interval.
     */
    synchronized List<Map<String, Object>> kline(Product p, String interval, int count, long now) {
        List<Long> starts = starts(interval, now, count);
        if (starts == null) {
            return null;
        }
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        List<Map<String, Object>> out = new ArrayList<>();
        double previous = -1;
        for (int i = 0; i + 1 < starts.size(); i++) {
            long s = starts.get(i), end = starts.get(i + 1), e = Math.min(now, end);
            if (s < origin) {
                continue;
            }
            long step = Math.max(MIN, (e - s) / 120 / MIN * MIN);
            double open = price(p, s), close = price(p, e), high = Math.max(open, close), low = Math.min(open, close);
            for (long t = s + step; t < e; t += step) {
                double v = price(p, t);
                high = Math.max(high, v);
                low = Math.min(low, v);
            }
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("time", end);
            c.put("dataTime", end);
            c.put("date", fmt.format(new Date(end)));
            c.put("open", open);
            c.put("high", high);
            c.put("low", low);
            c.put("close", close);
            c.put("price", close);
            c.put("zuoShou", previous < 0 ? open : previous);
            c.put("volume", (e - s) / MIN * (20 + (long) (10 * (noise(p, s / MIN) + 1))));
            c.put("marketCode", p.code);
            c.put("marketCodeName", p.name);
            c.put("source", p.source);
            out.add(0, c);
            previous = close;
        }
        return out;
    }

    /** The starts of the last count periods, oldest first, then the end of the newest one. */
    private static List<Long> starts(String interval, long now, int count) {
        List<Long> starts = new ArrayList<>();
        int minutes;
        if (interval != null && interval.matches("min\\d+")) {
            minutes = Integer.parseInt(interval.substring(3));
        } else if (interval != null && interval.matches("hr\\d+")) {
            minutes = 60 * Integer.parseInt(interval.substring(2));
        } else if ("day".equals(interval) || "week".equals(interval) || "month".equals(interval)) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(dayStart(now));
            while ("week".equals(interval) && c.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
                c.add(Calendar.DAY_OF_MONTH, -1);
            }
            if ("month".equals(interval)) {
                c.set(Calendar.DAY_OF_MONTH, 1);
            }
            int unit = "day".equals(interval) ? Calendar.DAY_OF_MONTH : "week".equals(interval) ? Calendar.WEEK_OF_YEAR : Calendar.MONTH;
            c.add(unit, 1);
            for (int i = 0; i <= count; i++) {
                starts.add(0, c.getTimeInMillis());
                c.add(unit, -1);
            }
            return starts;
        } else {
            return null;
        }
        if (minutes <= 0) {
            return null;
        }
        long len = minutes * MIN, offset = Calendar.getInstance().getTimeZone().getOffset(now);
        long last = Math.floorDiv(now + offset, len) * len - offset;
        for (int i = count - 1; i >= -1; i--) {
            starts.add(last - i * len);
        }
        return starts;
    }

    /**
     * DK signals on 60-minute candles: where the fast EMA crosses the slow one (type 1: 5/10,
     * type 2: 10/20). pdaTime is in seconds, pdaUpOrDown 1 = up, 2 = down.
     */
    synchronized List<Map<String, Object>> signals(Product p, int type, long now) {
        int fast = type == 2 ? 10 : 5, slow = type == 2 ? 20 : 10;
        List<Map<String, Object>> candles = kline(p, "min60", 200, now), out = new ArrayList<>();
        double ef = 0, es = 0;
        int side = 0;
        Collections.reverse(candles);
        for (int i = 0; i < candles.size(); i++) {
            double close = (Double) candles.get(i).get("close");
            ef = i == 0 ? close : ef + (close - ef) * 2 / (fast + 1);
            es = i == 0 ? close : es + (close - es) * 2 / (slow + 1);
            int cross = ef > es ? 1 : ef < es ? 2 : side;
            if (i >= slow && side != 0 && cross != side) {
                Map<String, Object> s = new LinkedHashMap<>();
                s.put("pdaTime", (Long) candles.get(i).get("time") / 1000);
                s.put("pdaUpOrDown", cross);
                out.add(s);
            }
            side = cross;
        }
        return out;
    }
}
