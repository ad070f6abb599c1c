/*
 * Opens ShowNewsActivity for a tapped slide, copying the news id, title and file URI from the
 * fragment's arguments into the intent along with a fixed api template.
 */
package me.gold.day.android.ui.fragment.news;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import me.gold.day.android.ui.ShowNewsActivity;

/**
 * Opens the news of a tapped slide in ShowNewsActivity, the same way NewsItemClickListener opens
 * a list item.
 */
class SlideImageClickListener implements View.OnClickListener {

    final GlobalSlideFragment fragment;

    SlideImageClickListener(GlobalSlideFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The fragment must have arguments, or this throws; a missing key only yields a null
        // extra.
        Bundle args = fragment.getArguments();
        Intent intent = new Intent(fragment.getActivity(), ShowNewsActivity.class);
        intent.putExtra("id", args.getString("nid"));
        intent.putExtra("title", args.getString("node_title"));
        intent.putExtra("url", args.getString("file_managed_file_usage_uri"));
        intent.putExtra("api", "http://api.example/news/important/{ids}");
        fragment.startActivity(intent);
    }
}
