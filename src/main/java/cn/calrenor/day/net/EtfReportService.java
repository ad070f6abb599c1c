/*
 * Loads ETF holding history from two HTTP sources through BaseHttpService.sendRequest and turns
 * each JSON record into an ETFReport. One reply is an object whose List array holds Time and
 * PValue fields; the other is a bare array of time, val, unit and change records.
 */
package cn.calrenor.day.net;

import android.content.Context;

import cn.calrenor.day.entity.ETFReport;
import cn.calrenor.day.model.KeyValuePair;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EtfReportService extends BaseHttpService {

	public EtfReportService(Context context) {
		super(context);
	}

	public List<ETFReport> loadEtfReports() throws KeyValuePair {
		List<ETFReport> list = null;
		String result = this
				.sendRequest(
						"http://i.fx168.com/fx168app2/FinancialCalendarHistory.aspx?EquipmentID=YOUR_EQUIPMENT_ID&code=4006&Count=50",
						null, "get");
		// A null reply yields null; a reply that fails to parse yields whatever entries were added
		// before the JSONException.
		if (result != null) {
			list = new ArrayList<ETFReport>();
			try {
				JSONObject jsonObject = new JSONObject(result);
				if (jsonObject.has("List")) {
					JSONArray array = jsonObject.getJSONArray("List");
					if (array != null && array.length() != 0) {
						for (int i = 0; i < array.length(); i++) {
							JSONObject json = (JSONObject) array.get(i);
							ETFReport etf = new ETFReport();
							// Absent Time or PValue keys leave the ETFReport's defaults in place
							// instead of failing.
							if (json.has("Time")) {
								etf.setTime(json.getString("Time"));
							}
							if (json.has("PValue")) {
								double value = json.getDouble("PValue");
								etf.setVal(value);
							}
							list.add(etf);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;
	}
	/**
	 * 获取白银 ETF 持仓信息
	 */
	public List<ETFReport> loadSilverEtfReports() throws KeyValuePair {
		List<ETFReport> list = null;
		String result = this
				.sendRequest(
						"http://unews.fx678.com/union/jzr/ishare_silver.html",
						null, "get");
		if (result != null) {
			list = new ArrayList<ETFReport>();
			try {
				JSONArray array = new JSONArray(result);
				for (int i = 0; i < array.length(); i++) {
					JSONObject json = (JSONObject) array.get(i);
					// Every key is required here, so a missing one ends parsing; val may carry
					// thousands separators, e.g. "1,234.5" becomes 1234.5.
					ETFReport etf = new ETFReport(json.getString("time"),
							Double.parseDouble(json.getString("val").replaceAll(",","")),
							json.getString("unit"), json.getDouble("change"));

					list.add(etf);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;
	}
}
