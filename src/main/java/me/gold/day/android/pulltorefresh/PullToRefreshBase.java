package me.gold.day.android.pulltorefresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.share.AppResources;

/**
 * A vertical container holding a header, a scrollable view T and a footer. The header sits above
 * the visible area and the footer below it (negative padding); pulling moves the container's
 * scroll position to show them.
 * <p>
 * Pulling down while T shows its top, past the header's height, and releasing calls
 * {@link OnRefreshListener#onPullDownToRefresh}; pulling up at T's end past the footer's height
 * calls {@link OnRefreshListener#onPullUpToRefresh}. Header and footer then stay in their
 * "refreshing" state until the caller reports the end with {@link #onPullDownRefreshComplete()}
 * or {@link #onPullUpRefreshComplete()}. {@link #doPullRefreshing(boolean, long)} starts a
 * pull-down refresh from code, also when pulling by hand is switched off.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * Called on the UI thread when a pull is released past the threshold, or when a refresh is
     * started from code.
     */
    public interface OnRefreshListener<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    static final int STATE_RESET = 0;
    static final int STATE_PULL = 1;
    static final int STATE_RELEASE = 2;
    static final int STATE_REFRESHING = 3;

    /** Finger distance is divided by this, so the header follows at half speed. */
    private static final float FRICTION = 2.0f;
    private static final int SCROLL_DURATION = 150;
    private static final int LOADING_HEIGHT_DP = 60;

    private final T refreshableView;
    private final LoadingLayout headerLayout;
    private final LoadingLayout footerLayout;
    private final int loadingHeight;
    private final int touchSlop;

    private OnRefreshListener<T> refreshListener;
    private boolean pullRefreshEnabled = true;
    private boolean pullLoadEnabled = false;
    private boolean scrollLoadEnabled = false;
    private int pullDownState = STATE_RESET;
    private int pullUpState = STATE_RESET;
    private boolean intercepting = false;
    private float lastMotionY;
    private ValueAnimator scroller;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        loadingHeight = (int) (LOADING_HEIGHT_DP * getResources().getDisplayMetrics().density + 0.5f);

        headerLayout = new LoadingLayout(context, true);
        footerLayout = new LoadingLayout(context, false);
        refreshableView = createRefreshableView(context, attrs);
        addView(headerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, loadingHeight));
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
        addView(footerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, loadingHeight));
        setPadding(0, -loadingHeight, 0, -loadingHeight);
    }

    /** Creates the view that is pulled, e.g. a ListView. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when T shows its first row at the top, so a downward drag pulls the header. */
    protected abstract boolean isReadyForPullDown();

    /** True when T shows the bottom of its last row, so an upward drag pulls the footer. */
    protected abstract boolean isReadyForPullUp();

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void setPullRefreshEnabled(boolean pullRefreshEnabled) {
        this.pullRefreshEnabled = pullRefreshEnabled;
    }

    public void setPullLoadEnabled(boolean pullLoadEnabled) {
        this.pullLoadEnabled = pullLoadEnabled;
    }

    /** With scroll-load on, reaching the end of T loads more without a pull. */
    public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
        this.scrollLoadEnabled = scrollLoadEnabled;
    }

    public boolean isScrollLoadEnabled() {
        return scrollLoadEnabled;
    }

    /** Shown in the header under the hint; callers pass the time of their last refresh. */
    public void setLastUpdatedLabel(CharSequence label) {
        headerLayout.timeView.setText(label);
    }

    public boolean isPullRefreshing() {
        return pullDownState == STATE_REFRESHING;
    }

    public boolean isPullLoading() {
        return pullUpState == STATE_REFRESHING;
    }

    /**
     * Starts a pull-down refresh after delayMillis, as if the user had pulled: the header shows
     * "refreshing" (when pull-down is enabled) and onPullDownToRefresh is called.
     */
    public void doPullRefreshing(final boolean smoothScroll, final long delayMillis) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (pullRefreshEnabled) {
                    smoothScrollTo(-loadingHeight, smoothScroll ? SCROLL_DURATION : 0);
                }
                startRefreshing();
            }
        }, delayMillis);
    }

    /** Ends a pull-down refresh: the header goes back to its pull hint and slides away. */
    public void onPullDownRefreshComplete() {
        if (isPullRefreshing()) {
            pullDownState = STATE_RESET;
            headerLayout.setState(STATE_RESET);
            resetLoadingLayouts();
        }
    }

    /** Ends a pull-up load: the footer slides away. */
    public void onPullUpRefreshComplete() {
        if (isPullLoading()) {
            pullUpState = STATE_RESET;
            footerLayout.setState(STATE_RESET);
            resetLoadingLayouts();
        }
    }

    void startRefreshing() {
        if (isPullRefreshing()) {
            return;
        }
        pullDownState = STATE_REFRESHING;
        headerLayout.setState(STATE_REFRESHING);
        if (refreshListener != null) {
            refreshListener.onPullDownToRefresh(this);
        }
    }

    void startLoading() {
        if (isPullLoading()) {
            return;
        }
        pullUpState = STATE_REFRESHING;
        footerLayout.setState(STATE_REFRESHING);
        smoothScrollTo(loadingHeight, SCROLL_DURATION);
        if (refreshListener != null) {
            refreshListener.onPullUpToRefresh(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!pullRefreshEnabled && !pullLoadEnabled) {
            return false;
        }
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                lastMotionY = event.getY();
                intercepting = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = event.getY() - lastMotionY;
                if (!intercepting && Math.abs(deltaY) > touchSlop) {
                    boolean down = pullRefreshEnabled && isReadyForPullDown() && (deltaY > 0 || getScrollY() < 0);
                    boolean up = pullLoadEnabled && isReadyForPullUp() && (deltaY < 0 || getScrollY() > 0);
                    if (down || up) {
                        intercepting = true;
                        lastMotionY = event.getY();
                    }
                }
                break;
            default:
                intercepting = false;
                break;
        }
        return intercepting;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                lastMotionY = event.getY();
                return false;
            case MotionEvent.ACTION_MOVE:
                float deltaY = event.getY() - lastMotionY;
                lastMotionY = event.getY();
                int scrollY = getScrollY();
                if (pullRefreshEnabled && (scrollY < 0 || (scrollY == 0 && deltaY > 0 && isReadyForPullDown()))) {
                    pull(deltaY / FRICTION, true);
                    return true;
                } else if (pullLoadEnabled && (scrollY > 0 || (scrollY == 0 && deltaY < 0 && isReadyForPullUp()))) {
                    pull(deltaY / FRICTION, false);
                    return true;
                }
                return intercepting;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean handled = intercepting;
                intercepting = false;
                if (getScrollY() < 0 && pullDownState == STATE_RELEASE) {
                    startRefreshing();
                } else if (getScrollY() > 0 && pullUpState == STATE_RELEASE) {
                    startLoading();
                }
                if (pullDownState != STATE_REFRESHING) {
                    pullDownState = STATE_RESET;
                    headerLayout.setState(STATE_RESET);
                }
                if (pullUpState != STATE_REFRESHING) {
                    pullUpState = STATE_RESET;
                    footerLayout.setState(STATE_RESET);
                }
                resetLoadingLayouts();
                return handled;
            default:
                return false;
        }
    }

    /**
     * Moves the header (down) or the footer (up) by delta, never past the rest position, and
     * switches its hint between "pull" and "release" at the loading height.
     */
    private void pull(float delta, boolean header) {
        int newScrollY = getScrollY() - (int) delta;
        newScrollY = header ? Math.min(newScrollY, 0) : Math.max(newScrollY, 0);
        smoothScrollTo(newScrollY, 0);
        if (header && !isPullRefreshing()) {
            pullDownState = -newScrollY > loadingHeight ? STATE_RELEASE : STATE_PULL;
            headerLayout.setState(pullDownState);
        } else if (!header && !isPullLoading()) {
            pullUpState = newScrollY > loadingHeight ? STATE_RELEASE : STATE_PULL;
            footerLayout.setState(pullUpState);
        }
    }

    /** Slides to show whichever of header and footer is refreshing, else back to rest. */
    private void resetLoadingLayouts() {
        int target = 0;
        if (isPullRefreshing() && pullRefreshEnabled) {
            target = -loadingHeight;
        } else if (isPullLoading()) {
            target = loadingHeight;
        }
        smoothScrollTo(target, SCROLL_DURATION);
    }

    private void smoothScrollTo(int y, int duration) {
        if (scroller != null) {
            scroller.cancel();
            scroller = null;
        }
        if (duration <= 0 || getScrollY() == y) {
            scrollTo(0, y);
            return;
        }
        scroller = ValueAnimator.ofInt(getScrollY(), y);
        scroller.setDuration(duration);
        scroller.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo(0, (Integer) animation.getAnimatedValue());
            }
        });
        scroller.start();
    }

    /** The hint, spinner and time label shown above (header) or below (footer) the list. */
    static class LoadingLayout extends LinearLayout {
        final boolean header;
        final ProgressBar progressBar;
        final TextView hintView;
        final TextView timeView;

        LoadingLayout(Context context, boolean header) {
            super(context);
            this.header = header;
            setOrientation(LinearLayout.HORIZONTAL);
            setGravity(Gravity.CENTER);
            setBackgroundColor(Color.parseColor("#F2F2F2"));
            float density = getResources().getDisplayMetrics().density;
            int size = (int) (24 * density);
            progressBar = new ProgressBar(context);
            progressBar.setIndeterminate(true);
            addView(progressBar, new LayoutParams(size, size));

            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            texts.setGravity(Gravity.CENTER_HORIZONTAL);
            texts.setPadding((int) (10 * density), 0, 0, 0);
            hintView = new TextView(context);
            hintView.setTextSize(14);
            hintView.setTextColor(Color.parseColor("#555555"));
            texts.addView(hintView);
            timeView = new TextView(context);
            timeView.setTextSize(12);
            timeView.setTextColor(Color.parseColor("#999999"));
            if (header) {
                texts.addView(timeView);
            }
            addView(texts);
            setState(STATE_RESET);
        }

        /**
         * The footer has no hint of its own while being pulled; the "release" and "refreshing"
         * labels serve both ends.
         */
        void setState(int state) {
            progressBar.setVisibility(state == STATE_REFRESHING ? View.VISIBLE : View.GONE);
            switch (state) {
                case STATE_RELEASE:
                    hintView.setText(AppResources.Strings.pull_to_refresh_release_label);
                    break;
                case STATE_REFRESHING:
                    hintView.setText(AppResources.Strings.pull_to_refresh_refreshing_label);
                    break;
                default:
                    if (header) {
                        hintView.setText(AppResources.Strings.pull_to_refresh_pull_label);
                    } else {
                        hintView.setText("");
                    }
                    break;
            }
        }
    }
}
