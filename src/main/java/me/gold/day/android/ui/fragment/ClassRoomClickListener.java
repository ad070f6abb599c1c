/*
 * Opens a tapped class-room entry: an entry whose URL is blank opens in a news screen built from
 * its stored text, and any other entry opens its URL in a web screen.
 */
package me.gold.day.android.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import me.gold.day.android.entity.ClassRoom;
import me.gold.day.android.ui.ShowNewsActivity;
import me.gold.day.android.ui.WebActivity;
import me.gold.day.android.ui.liveroom.util.StringUtils;

class ClassRoomClickListener implements AdapterView.OnItemClickListener {
    final RoomListFragment fragment;

    ClassRoomClickListener(RoomListFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ClassRoom item = (ClassRoom) parent.getAdapter().getItem(position);
        String strUrl = StringUtils.valueOrDefault(item.getClassroomUrl(), "");
        // A URL that is null or only whitespace counts as blank, so such an entry takes the
        // news-screen path.
        if (strUrl == null || strUrl.trim().length() == 0) {

            Intent intent = new Intent(fragment.getActivity(), ShowNewsActivity.class);
            intent.putExtra("content", StringUtils.valueOrDefault(item.getContent(), ""));
            intent.putExtra("subtitle", StringUtils.valueOrDefault(item.getSummary(), ""));
            // The date goes in as decimal text, because string concatenation makes this extra a
            // String rather than a number.
            intent.putExtra("timeLong", "" + item.getClassroomDate());
            fragment.startActivity(intent);

            return;
        }
        Intent intent = new Intent(fragment.getActivity(), WebActivity.class);
        // The summary serves as the web screen's title, just as it serves as the subtitle on the
        // news-screen path.
        intent.putExtra("title", StringUtils.valueOrDefault(item.getSummary(), ""));
        intent.putExtra("url", strUrl);
        fragment.startActivity(intent);
    }
}
