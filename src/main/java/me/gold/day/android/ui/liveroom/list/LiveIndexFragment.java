/*
 * Hosts two child tabs, an analyst fragment and an audio-room fragment, and switches between them
 * by hiding and showing tagged children inside one container. onCreateView inflates the root view
 * and starts EnableCheckTask. The views are set up and the first tab is shown only when that task
 * finishes. The selected tab is kept in the static currentTab, which every instance and
 * EnableCheckTask share, and it is saved into the instance state so it survives recreation.
 */
package me.gold.day.android.ui.liveroom.list;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.calrenor.day.model.ResourceIds;

import me.gold.day.android.tools.DialogUtils;
import me.gold.day.android.tools.StatisticsUtil;

public class LiveIndexFragment extends BaseLiveFragment implements View.OnClickListener {

    public final static String TAG_INDEX = "IndexLiveFragment";
    public final static String TAG_TAB_ANALYS = "TabAnalys";
    public final static String TAG_TAB_AUDIO = "TabAudio";

    TextView analysTab = null;
    TextView audioTab = null;

    View selectedTab = null;

    /**
     * Static, so the value outlives any single instance. It stays null until it is restored, set
     * by EnableCheckTask, or updated by showTab.
     */
    public static String currentTab = null;
    View rootView = null;
    public static boolean switching = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            boolean hidden = savedInstanceState.getBoolean("isHidden");
            if (hidden) {
                getFragmentManager().beginTransaction().hide(this).commit();
            }
            // Restores the tag written in onSaveInstanceState. A null value lets EnableCheckTask
            // choose the default tab.
            currentTab = savedInstanceState.getString("tabTag");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        boolean hidden = isHidden();
        outState.putBoolean("isHidden", hidden);
        outState.putString("tabTag", currentTab);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(ResourceIds.LayoutRes.fragment_index_live, container, false);
        // Tab setup is deferred: initViews and showTab run from EnableCheckTask.applyResult after
        // the check completes, so the tabs are not wired yet when this returns.
        checkLiveEnabled();
        return rootView;
    }

    /**
     * Valid only after onCreateView has assigned rootView.
     */
    final View findView(int resId) {
        return rootView.findViewById(resId);
    }

    void checkLiveEnabled() {
        final String url = "http://mobile.liveapp.example/news/enable/textLive";
        new EnableCheckTask(this).execute(url);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Position 0 maps to the analyst tab and any other position to the audio tab. The highlight
     * moves before the child fragment is switched.
     */
    public void selectTab(int position) {
        if (selectedTab != null) {
            selectedTab.setSelected(false);
        }
        if (position == 0) {
            selectedTab = analysTab;
        } else {
            selectedTab = audioTab;
        }
        if (selectedTab != null) {
            selectedTab.setSelected(true);
        }
        if (position == 0) {
            showTab(TAG_TAB_ANALYS);
        } else {
            showTab(TAG_TAB_AUDIO);
        }
        switching = false;
    }

    /**
     * Any tab other than the analyst tag, including null, highlights the audio tab, which matches
     * EnableCheckTask's fallback.
     */
    protected void initViews(View view) {
        TextView titlemsg = (TextView) view.findViewById(ResourceIds.IdRes.tv_title);
        if (titlemsg != null) {
            titlemsg.setText(getResources().getString(ResourceIds.StringRes.tab_main_live));
        }
        analysTab = (TextView) view.findViewById(ResourceIds.IdRes.tv_analys);
        audioTab = (TextView) view.findViewById(ResourceIds.IdRes.tv_audio);
        if (analysTab != null) {
            analysTab.setOnClickListener(this);
        }
        if (currentTab != null && currentTab.equals(TAG_TAB_ANALYS)) {
            selectedTab = analysTab;
        } else {
            selectedTab = audioTab;
        }
        if (selectedTab != null) {
            selectedTab.setSelected(true);
        }
        if (audioTab != null) {
            audioTab.setOnClickListener(this);
        }
        View tipsLayout = view.findViewById(ResourceIds.IdRes.tipsView);
        if (tipsLayout != null) {
            tipsLayout.setOnClickListener(this);
        }
    }

    /**
     * Looks up the child tagged with the previous currentTab before overwriting it. If no such
     * child exists, as on the first call, the requested fragment is added. Otherwise the previous
     * child is hidden and the requested one is shown, or added if it was never created. Example:
     * with currentTab "TabAudio" and tag "TabAnalys" and no analyst child yet, the audio child is
     * hidden and a new AnalysFragment is added. commitAllowingStateLoss lets this run from the
     * async callback even after state is saved. When the fragment is detached, nothing happens and
     * currentTab stays unchanged.
     */
    protected void showTab(String tag) {
        if (tag == null) {
            return;
        }
        if (isAdded()) {
            Fragment lastFragment;
            if (tag.equals(TAG_TAB_ANALYS)) {
                lastFragment = getChildFragmentManager().findFragmentByTag(currentTab);
                if (lastFragment == null) {
                    getChildFragmentManager().beginTransaction().add(ResourceIds.IdRes.fragment_container, new AnalysFragment(), TAG_TAB_ANALYS).commitAllowingStateLoss();
                } else {
                    getChildFragmentManager().beginTransaction().hide(lastFragment).commitAllowingStateLoss();
                    Fragment currentFragment = getChildFragmentManager().findFragmentByTag(tag);
                    if (currentFragment != null) {
                        getChildFragmentManager().beginTransaction().show(currentFragment).commitAllowingStateLoss();
                    } else {
                        getChildFragmentManager().beginTransaction().add(ResourceIds.IdRes.fragment_container, new AnalysFragment(), TAG_TAB_ANALYS).commitAllowingStateLoss();
                    }
                }
            } else {
                lastFragment = getChildFragmentManager().findFragmentByTag(currentTab);
                if (lastFragment == null) {
                    getChildFragmentManager().beginTransaction().add(ResourceIds.IdRes.fragment_container, new LiveAudioFragment(), TAG_TAB_AUDIO).commitAllowingStateLoss();
                } else {
                    getChildFragmentManager().beginTransaction().hide(lastFragment).commitAllowingStateLoss();
                    Fragment currentFragment = getChildFragmentManager().findFragmentByTag(tag);
                    if (currentFragment != null) {
                        getChildFragmentManager().beginTransaction().show(currentFragment).commitAllowingStateLoss();
                    } else {
                        getChildFragmentManager().beginTransaction().add(ResourceIds.IdRes.fragment_container, new LiveAudioFragment(), TAG_TAB_AUDIO).commitAllowingStateLoss();
                    }
                }
            }
            currentTab = tag;
        }
    }

    protected void showTipsDialog() {
        try {
            DialogUtils.createTipDialog(getActivity(), getResources().getString(ResourceIds.StringRes.liverooms_tips_str_title), getResources().getString(ResourceIds.StringRes.liverooms_tips_str_msg), "确定", null).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * A tab click switches children only when a tab is already set and differs from the one
     * clicked, and each real switch logs a tracking event. Clicking the tab already shown only
     * re-highlights it. selectedTab must be non-null here, which initViews ensures when the tab
     * views exist.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIds.IdRes.tv_analys) {
            if (currentTab != null && !currentTab.equals(TAG_TAB_ANALYS)) {
                StatisticsUtil.trackEvent(getActivity(), "live_tabclick_professor");
                showTab(TAG_TAB_ANALYS);
            }
            selectedTab.setSelected(false);
            selectedTab = v;
            selectedTab.setSelected(true);
        } else if (id == ResourceIds.IdRes.tv_audio) {
            if (currentTab != null && !currentTab.equals(TAG_TAB_AUDIO)) {
                StatisticsUtil.trackEvent(getActivity(), "live_tabclick_video");
                showTab(TAG_TAB_AUDIO);
            }
            selectedTab.setSelected(false);
            selectedTab = v;
            selectedTab.setSelected(true);
        } else if (id == ResourceIds.IdRes.tipsView) {
            showTipsDialog();
        }
    }

}
