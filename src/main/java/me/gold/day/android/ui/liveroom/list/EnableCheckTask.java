/*
 * Runs a background GET whose response body decides whether LiveIndexFragment offers its analyst
 * tab, then configures that fragment's tabs on the main thread. onPreExecute shows the fragment's
 * progress view, and checkEnabled fetches and parses the body off the main thread. applyResult
 * then hides the progress view, chooses the current tab, and calls initViews and showTab. The task
 * reads and writes the fragment's static currentTab, so the fragment's rootView must already be
 * inflated before execute is called.
 */
package me.gold.day.android.ui.liveroom.list;

import android.os.AsyncTask;
import android.view.View;

import cn.calrenor.day.model.ResourceIds;

import me.gold.day.android.ui.liveroom.common.LiveRoomHttp;

class EnableCheckTask extends AsyncTask<String, Void, Boolean> {

    /**
     * The fragment is kept for the whole request and used again in the main-thread callbacks.
     */
    final LiveIndexFragment fragment;

    EnableCheckTask(LiveIndexFragment f) {
        super();
        fragment = f;
    }

    @Override
    protected Boolean doInBackground(String... strings) {
        return checkEnabled(strings);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        applyResult(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        View progressView = fragment.findView(ResourceIds.IdRes.appprogressView);
        if (progressView != null) {
            progressView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns early when the fragment is no longer attached, so no views are touched after
     * detachment. An unset or blank tab becomes the analyst tab when the check passes and the
     * audio tab otherwise. A tab already chosen is kept only when the check passes, so a false or
     * null result always forces the audio tab.
     */
    protected void applyResult(Boolean result) {
        super.onPostExecute(result);
        if (!fragment.isAdded()) {
            return;
        }
        View progressView = fragment.findView(ResourceIds.IdRes.appprogressView);
        if (progressView != null) {
            progressView.setVisibility(View.GONE);
        }
        if (result != null && result) {
            View tabView = fragment.findView(ResourceIds.IdRes.tabView);
            if (tabView != null) {
                tabView.setVisibility(View.VISIBLE);
            }
        }
        if (fragment.currentTab == null || fragment.currentTab.trim().length() == 0) {
            if (result != null && result) {
                fragment.currentTab = LiveIndexFragment.TAG_TAB_ANALYS;
            } else {
                fragment.currentTab = LiveIndexFragment.TAG_TAB_AUDIO;
            }
        } else if (result == null || !result) {
            fragment.currentTab = LiveIndexFragment.TAG_TAB_AUDIO;
        }
        fragment.initViews(fragment.rootView);
        fragment.showTab(fragment.currentTab);
    }

    /**
     * Boolean.parseBoolean gives true only for the text "true", ignoring case. Any other body, a
     * null body, or an exception (including a missing URL argument) gives false.
     */
    protected Boolean checkEnabled(String... params) {
        try {
            String url = params[0];
            String data = LiveRoomHttp.doGet(fragment.getActivity(), url);
            if (data != null) {
                return Boolean.parseBoolean(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
