/*
 * Loads the class room types for ClassRoomActivity off the main thread. doInBackground builds the
 * base params, adds a signature under "auth", posts them and parses the JSON reply. Any exception
 * yields null, and onPostExecute then does nothing. Otherwise a non-empty list goes to
 * bindRoomTypes, and a failure shows the server's error text.
 */
package me.gold.day.android.ui;

import android.os.AsyncTask;

import cn.calrenor.day.entity.response.CommonResponse4List;
import cn.calrenor.day.format.CommonUtils;

import java.util.Map;

import me.gold.day.android.entity.ClassRoom;
import me.gold.day.android.service.ApiSigner;

class ClassRoomLoadTask extends AsyncTask<Void, Integer, CommonResponse4List<ClassRoom>> {


    final ClassRoomActivity activity;

    ClassRoomLoadTask(ClassRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected CommonResponse4List<ClassRoom> doInBackground(Void... params) {

        CommonResponse4List<ClassRoom> response = null;
        try {
            // The signature is computed over the map as it stands, so only params added before
            // this line are covered by it.
            Map<String, String> map = ApiSigner.buildBaseParams(activity.activity);
            map.put("auth", ApiSigner.sign(activity.activity, map));
            String json = CommonUtils.httpPost(map, "http://mobile.api.example/news/v2/classRoom/selectType", null);
            response = CommonResponse4List.fromJson(json, ClassRoom.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    @Override
    protected void onPostExecute(CommonResponse4List<ClassRoom> response) {
        super.onPostExecute(response);
        if (response != null) {
            if (response.isSuccess()) {
                // An empty or missing list leaves the screen's current types in place.
                if (response.getData() != null && response.getData().size() > 0) {
                    activity.bindRoomTypes(response.getData());
                }
            } else {
                // A failed response with no error text is dropped silently.
                if (response.getErrorInfo() != null) {
                    activity.showCusToast(response.getErrorInfo());
                }
            }
        }
    }
}
