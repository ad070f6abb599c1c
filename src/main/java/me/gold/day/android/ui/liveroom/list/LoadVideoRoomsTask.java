/*
 * Loads video rooms for LiveAudioFragment: onPreExecute asks the fragment to load its banner on
 * the main thread, the background step parses rooms from the first execute argument, and the
 * result replaces the fragment's list rows.
 */
package me.gold.day.android.ui.liveroom.list;

import android.os.AsyncTask;
import android.view.View;

import cn.calrenor.day.entity.GVideoRoom;

import java.util.Date;
import java.util.List;

import me.gold.day.android.ui.liveroom.common.LiveDataHelper;

class LoadVideoRoomsTask extends AsyncTask<String, Void, List<GVideoRoom>> {
    final LiveAudioFragment fragment;

    LoadVideoRoomsTask(LiveAudioFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected List<GVideoRoom> doInBackground(String... params) {
        return fetchRooms(params);
    }

    @Override
    protected void onPostExecute(List<GVideoRoom> result) {
        applyRooms(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        fragment.loadBanner();
    }

    protected List<GVideoRoom> fetchRooms(String... params) {
        return LiveDataHelper.parseVideoRooms(fragment.context, params[0]);
    }

    /**
     * 将获取到的直播间数据更新到列表中
     */
    protected void applyRooms(List<GVideoRoom> vremoList) {
        // Skips every update when the fragment was detached before parsing finished.
        if (!fragment.isAdded()) {
            return;
        }
        // The pull-down state completes for any result, but on null the rows and label stay as
        // they were; otherwise the label shows the current time and the header is made visible
        // before the rows are refilled.
        fragment.refreshView.onPullDownRefreshComplete();
        if (vremoList != null) {
            fragment.refreshView.setLastUpdatedLabel(fragment.dateFormat.format(new Date()));
            fragment.adapter.clear();
            if (fragment.headerView != null) {
                fragment.headerView.setVisibility(View.VISIBLE);
            }
            for (GVideoRoom room : vremoList) {
                fragment.adapter.add(room);
            }
            fragment.adapter.notifyDataSetChanged();
        }
    }

}
