/*
 * Handles a tap on the treasure image. It logs a statistics event whose name comes from a string
 * resource, then starts a new TreasureLoadTask tied to this listener, which supplies the fragment
 * and both views. Each tap starts its own task.
 */
package me.gold.day.android.ui.fragment.news;

import android.view.View;

import cn.calrenor.day.res.R;
import me.gold.day.android.tools.StatisticsUtil;

class TreasureOpenListener implements View.OnClickListener {

    final NewsFragment fragment;
    final View treasureView;
    final View treasureImage;

    TreasureOpenListener(NewsFragment fragment, View treasureView, View treasureImage){
        this.fragment = fragment;
        this.treasureView = treasureView;
        this.treasureImage = treasureImage;
    }

    @Override
    public void onClick(View v) {
		StatisticsUtil.trackEventWithLabel(fragment.getActivity(), fragment.getResources().getString(R.string.umeng_box_treasure_click),
				"news_advice");
            TreasureLoadTask loadTask = new TreasureLoadTask(this);
            loadTask.execute();
    }
}
