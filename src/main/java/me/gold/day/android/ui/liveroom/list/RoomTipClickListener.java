/*
 * Shows the live-note tip text in a message dialog, with no button callbacks, when the tip icon in
 * LiveAudioFragment is tapped.
 */
package me.gold.day.android.ui.liveroom.list;

import android.content.DialogInterface;
import android.view.View;

import cn.calrenor.day.model.ResourceIds;

import me.gold.day.android.tools.DialogUtils;

class RoomTipClickListener implements View.OnClickListener {

    final LiveAudioFragment fragment;

    RoomTipClickListener(LiveAudioFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Uses the fragment's context field, which is set before initViews attaches this listener. The
     * null listeners are cast so the DialogInterface.OnClickListener overload is chosen.
     */
    @Override
    public void onClick(View v) {
        DialogUtils.createMessageDialog(fragment.context, fragment.context.getResources().getString(ResourceIds.StringRes.live_note_tip), (DialogInterface.OnClickListener) null,
                (DialogInterface.OnClickListener) null).show();
    }
}
