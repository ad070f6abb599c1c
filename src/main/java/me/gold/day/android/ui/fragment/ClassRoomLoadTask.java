/*
 * Fetches one page of class-room entries for a RoomListFragment off the main thread and merges
 * them into its list. The background step reads the fragment's typeId and pageNumber, signs the
 * request parameters and posts them, and returns null on any exception. The UI step stops both
 * pull spinners, clears the adapter for page 1 and stamps the refresh time. It then adds the rows
 * or shows the server's error text, and steps pageNumber back after a failed or empty later page.
 */
package me.gold.day.android.ui.fragment;

import android.os.AsyncTask;

import cn.calrenor.day.entity.response.CommonResponse4List;
import cn.calrenor.day.format.CommonUtils;

import java.util.Date;
import java.util.Map;

import me.gold.day.android.entity.ClassRoom;
import me.gold.day.android.service.ApiSigner;
import me.gold.day.android.ui.liveroom.util.DateUtil;

class ClassRoomLoadTask extends AsyncTask<Void, Void, CommonResponse4List<ClassRoom>> {

    final RoomListFragment fragment;

    ClassRoomLoadTask(RoomListFragment fragment){

        this.fragment = fragment;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected CommonResponse4List<ClassRoom> doInBackground(Void... voids) {
        CommonResponse4List<ClassRoom> result = null;
        try {

            // The base parameters and typeId, page and count are all in the map before sign runs,
            // so the signature covers them; auth itself is added only after signing.
            Map<String, String> params = ApiSigner.buildBaseParams(fragment.getActivity());
            params.put("typeId", "" + fragment.typeId);
            params.put("page", "" + fragment.pageNumber);
            params.put("count", "10" );

            params.put("auth", ApiSigner.sign(fragment.getActivity(), params));

            String json = CommonUtils.httpPost(params, "http://mobile.api.example/news/v2/classRoom/selectClassRoom", null);
            result = CommonResponse4List.fromJson(json, ClassRoom.class);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onPostExecute(CommonResponse4List<ClassRoom> commonResponse4List) {
        super.onPostExecute(commonResponse4List);

        // The task can finish after the fragment has left its activity, so it returns early rather
        // than touching that fragment's views.
        if (!fragment.isAdded() || fragment.isDetached()) {
            return;
        }

        fragment.pullRefreshList.onPullDownRefreshComplete();
        fragment.pullRefreshList.onPullUpRefreshComplete();
        // Page 1 is a fresh load, so old rows are dropped before new ones arrive; later pages
        // append to what is shown.
        if (fragment.pageNumber == 1) {
            // First page
            fragment.adapter.clear();
        }

        // Update the LastUpdatedLabel
        final long now = System.currentTimeMillis();
        fragment.pullRefreshList.setLastUpdatedLabel(DateUtil.formatDate(new Date(now), "yyyy-MM-dd HH:mm"));

        if (commonResponse4List != null) {
            if (commonResponse4List.isSuccess()) {
                if (commonResponse4List.getData() != null && commonResponse4List.getData().size() > 0) {
                    fragment.addRooms(commonResponse4List.getData());
                }
            } else {
                if (commonResponse4List.getErrorInfo() != null) {
                    fragment.showMessage(commonResponse4List.getErrorInfo());
                }
            }

        }
        // A failed or empty later page steps pageNumber back, so the next pull up asks for it again.
        if (fragment.pageNumber > 1 && (commonResponse4List == null || !commonResponse4List.isSuccess()
                || commonResponse4List.getData() == null || commonResponse4List.getData().isEmpty())) {
            fragment.pageNumber--;
        }
    }
}
