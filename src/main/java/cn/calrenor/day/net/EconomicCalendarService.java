/*
 * Fetches economic-calendar entries between a start and an end value: both bounds are URL-encoded
 * into query parameters, BaseHttpService.getForResult maps the reply onto
 * EconomicCalendaResponseContent, and that object's results list is returned.
 */
package cn.calrenor.day.net;

import android.content.Context;

import cn.calrenor.day.entity.EconomicCalenda;
import cn.calrenor.day.entity.response.EconomicCalendaResponseContent;
import cn.calrenor.day.model.KeyValuePair;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EconomicCalendarService extends BaseHttpService {

	public EconomicCalendarService(Context context) {
		super(context);
	}

	public List<EconomicCalenda> loadEconomicCalendar(String start,
			String end ) throws KeyValuePair {
		List<EconomicCalenda> list = null;
		Map<String, String> params = new HashMap<>();
		params.put("start", URLEncoder.encode(start));
		params.put("end", URLEncoder.encode(end));
 
		EconomicCalendaResponseContent responseContent = null;
		try {
			responseContent = (EconomicCalendaResponseContent) getForResult("http://api.markets.wallstreetcn.com/v1/calendar.json", params,
					EconomicCalendaResponseContent.class);
		} catch (KeyValuePair e) {
			throw e;
		}
		// A null response gives null, not an empty list, so callers must check for null.
		if (responseContent != null) {
			return responseContent.getResults();
		}
		return list;
	}
}
