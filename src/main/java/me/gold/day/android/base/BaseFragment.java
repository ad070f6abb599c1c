package me.gold.day.android.base;

import android.support.v4.app.Fragment;
import android.widget.Toast;

import java.text.SimpleDateFormat;

import me.gold.day.android.tools.StatisticsUtil;

/**
 * Common superclass of the app's fragments: date formats, toast and a visibility hook.
 */
public class BaseFragment extends Fragment {

    /** Format of quote times (add_time) and of the "last updated" labels. */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /** Short format of the "last updated" labels. */
    public SimpleDateFormat lastUpdateFormat = new SimpleDateFormat("MM-dd HH:mm");

    private boolean visible;

    public void showMessage(String message) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Called when the fragment becomes visible to the user (resumed, not hidden, and the current
     * page of its pager) and when it stops being so.
     */
    public void onVisibilityChanged(boolean isVisible) {
    }

    private void updateVisibility() {
        boolean now = isResumed() && !isHidden() && getUserVisibleHint();
        if (now != visible) {
            visible = now;
            // Each fragment is counted as a page of its own while the user sees it.
            if (now) {
                StatisticsUtil.startPage(getClass().getSimpleName());
            } else {
                StatisticsUtil.endPage(getClass().getSimpleName());
            }
            onVisibilityChanged(now);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updateVisibility();
    }

    @Override
    public void onPause() {
        super.onPause();
        updateVisibility();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateVisibility();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        updateVisibility();
    }
}
