/*
 * Opens ShowLiveActivity with a live item's title, created time and content when a row of the live
 * list in ZixunNewsFragment is tapped.
 */
package me.gold.day.android.ui.fragment.news.live;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.calrenor.day.entity.LivesBean;

    class LiveItemClickListener implements AdapterView.OnItemClickListener {

        LiveItemClickListener(final ZixunNewsFragment ctx) {

            this.ctx = ctx;
        }

        private final ZixunNewsFragment ctx;

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int gposition,
                                long id) {

            LivesBean bean = (LivesBean) parent.getAdapter().getItem(
                    gposition);
            String type = bean.getItemType();
            // Rows typed item_1 are the date headers that ZixunNewsFragment inserts; those rows,
            // and rows with no type, open nothing.
            if (type != null && !type.equals("item_1")) {
                Intent intent = new Intent(ctx.getActivity(),
                        ShowLiveActivity.class);
                Bundle bundle = new Bundle();
                // The raw title, node_created and content strings are passed unchanged.
                // Formatting is done in ShowLiveActivity.
                bundle.putString("title", bean.getNode_title());
                bundle.putString("time", bean.getNode_created());

                bundle.putString("content", bean.getNode_content());
                // All three values travel in one bundle, which ShowLiveActivity reads back by the
                // same keys.
                intent.putExtras(bundle);
                ctx.startActivity(intent);
            }

        }

    }
