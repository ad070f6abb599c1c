package cn.calrenor.day.net;

import android.content.Context;

import cn.calrenor.day.entity.Strategy;
import cn.calrenor.day.entity.response.CommonResponse4List;
import cn.calrenor.day.model.KeyValuePair;

import java.util.List;

/**
 * 名家策略列表，每次 10 条。
 */
public class StrategyDataLoader extends BaseHttpService {

    public StrategyDataLoader(Context context) {
        super(context);
    }

    /**
     * The articles from offset start on; null when the server answers with no list or an error.
     */
    public List<Strategy> load(String start) throws KeyValuePair {
        String url = "http://mobile.newsapi.example/news/professional/list?startPos={startPos}&count=10".replace("{startPos}", start);
        CommonResponse4List<Strategy> response = CommonResponse4List.fromJson(sendRequest(url, null, METHOD_GET), Strategy.class);
        return response != null && response.isSuccess() ? response.getData() : null;
    }
}
