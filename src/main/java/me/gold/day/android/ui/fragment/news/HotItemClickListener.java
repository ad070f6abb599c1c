/*
 * Opens the tapped news row in ShowNewsActivity, passing the row's id, title and file URI as
 * extras. The row's NewsInfo comes from the host fragment's adapter. The "api" extra is a URL
 * template with an {ids} placeholder. It is chosen by the same source id test HotNewsFragment uses
 * for its list, so the detail page reads the same feed as the list.
 */
package me.gold.day.android.ui.fragment.news;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.calrenor.day.config.AppSettings;
import cn.calrenor.day.entity.NewsInfo;

import me.gold.day.android.ui.ShowNewsActivity;

class HotItemClickListener implements AdapterView.OnItemClickListener {

    final HotNewsFragment fragment;

    HotItemClickListener(HotNewsFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NewsInfo newsInfo = fragment.adapter.getNews(position);
        // getNews can give null for a position; the tap is then ignored.
        if (newsInfo == null) {
            return;
        }
        Intent intent = new Intent(fragment.getActivity(), ShowNewsActivity.class);
        // Concatenating with an empty string turns the numeric id into the String form the extra
        // carries.
        String newsId = "" + newsInfo.getNid();
        intent.putExtra("id", newsId);
        intent.putExtra("title", newsInfo.getNode_title());
        intent.putExtra("url", newsInfo
                .getFile_managed_file_usage_uri());
        int type = AppSettings.getInstance(fragment.getActivity()).getSourceId();
        if(type == 9){
            intent.putExtra("api", "http://mobile.news-feed.example/news/oil/{ids}");
        }else{
            intent.putExtra("api", "http://mobile.news-feed.example/news/headline/{ids}");
        }
        fragment.startActivity(intent);
    }
}
