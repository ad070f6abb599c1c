package cn.calrenor.day.net;

import android.content.Context;

import cn.calrenor.day.config.AppSettings;
import cn.calrenor.day.dao.OptionalDao;
import cn.calrenor.day.entity.EventInfo;
import cn.calrenor.day.entity.Optional;

import java.util.List;

import me.gold.day.android.service.NewsDataHelper;

/**
 * 活动列表与自选品种的读取。
 */
public class EventApi {
    private Context context;

    public EventApi(Context context) {
        this.context = context;
    }

    /**
     * 今日活动，按本应用的 sourceId 取；失败时为 null
     */
    public List<EventInfo> getEventList() {
        return NewsDataHelper.getEventList(context, "" + AppSettings.getInstance(context).getSourceId());
    }

    /**
     * 用户的自选品种（本地 Optional 表中加入自选的行）
     */
    public List<Optional> getOptionals() {
        return new OptionalDao(context).getFlaggedOptionals();
    }
}
