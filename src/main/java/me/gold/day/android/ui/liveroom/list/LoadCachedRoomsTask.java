/*
 * Reads the room list cached as a string under the preference key cace_liveroom on a background
 * thread. The text is then parsed on the main thread, and the rooms replace the rows in the
 * AnalysFragment adapter.
 */
package me.gold.day.android.ui.liveroom.list;

import android.os.AsyncTask;

import java.util.List;

import me.gold.day.android.ui.liveroom.common.LiveDataHelper;
import me.gold.day.android.ui.liveroom.common.PrefsUtil;
import me.gold.day.android.ui.liveroom.common.entity.LiveRoom;

class LoadCachedRoomsTask extends AsyncTask<Void, Void, String> {
    final AnalysFragment fragment;

    LoadCachedRoomsTask(AnalysFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected String doInBackground(Void... params) {
        return readCachedRooms(params);
    }

    @Override
    protected void onPostExecute(String result) {
        applyCachedRooms(result);
    }

    protected void applyCachedRooms(String result) {
        // Skips the update when the fragment was detached before the read finished.
        if (!fragment.isAdded()) {
            return;
        }
        // Null, empty or whitespace-only text and a null parse result leave the current rows
        // untouched, while a parsed empty list clears them.
        if (result != null && result.trim().length() != 0) {
            List<LiveRoom> rooms = LiveDataHelper.parseLiveRooms(
                    fragment.context, result);
            if (rooms != null) {
                fragment.adapter.clear();
                for (int i = 0; i < rooms.size(); i++) {
                    fragment.adapter.add(rooms.get(i));
                }
                fragment.adapter.notifyDataSetChanged();
            }
        }
    }

    protected String readCachedRooms(Void... params) {
        return PrefsUtil.getString(fragment.context,
                "cace_liveroom", null);
    }

}
