/*
 * Opens the news detail screen when a news row is tapped. It reads the item through the adapter of
 * the GlobalNewsFragment it was given, and passes the item's id, title, image URI and a fixed API
 * template string as intent extras.
 */
package me.gold.day.android.ui.fragment.news;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.calrenor.day.entity.NewsInfo;

import me.gold.day.android.ui.ShowNewsActivity;

class NewsItemClickListener implements AdapterView.OnItemClickListener {
    final GlobalNewsFragment outer;

    NewsItemClickListener(GlobalNewsFragment outer) {
        this.outer = outer;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) { // 资讯列表项点击行为

        // The list's first position is the slideshow header, so the row index is one less. A null
        // item, such as from tapping the header, opens nothing.
        NewsInfo item = outer.newsAdapter.getNews(position - 1);
        if (item != null) {
            Intent intent = new Intent(outer.getActivity(), ShowNewsActivity.class);
            intent.putExtra("id", (item.getNid() + ""));
            intent.putExtra("title", item.getNode_title());
            intent.putExtra("url", item.getFile_managed_file_usage_uri());
            intent.putExtra("api", "http://api.example/news/important/{ids}");
            outer.startActivity(intent);
        }
    }
};
