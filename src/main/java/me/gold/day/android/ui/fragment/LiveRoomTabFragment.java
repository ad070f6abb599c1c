/*
 * Shows a pull-to-refresh list of members for one live room, fetching pages on a background task
 * and binding each member's time, HTML content, avatar and nickname into recycled rows. Pulling
 * down resets pageIndex to zero and replaces the rows; pulling up advances pageIndex and appends,
 * stepping the index back when a page is empty or fails. The time of the last first-page load is
 * kept in preferences under key_tabroom and shown as the refresh label. Inline images go through
 * FaceImageGetter, which records each row's image URL in imageUrls for the tap handler and has the
 * list redrawn when a bitmap arrives.
 */
package me.gold.day.android.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.calrenor.day.model.ResourceIds;
import com.link.gensee.video.api.MemberApi;
import com.link.gensee.video.model.RoomMember;
import me.gold.day.android.image.ImageOptions;
import me.gold.day.android.pulltorefresh.PullToRefreshBase;
import me.gold.day.android.pulltorefresh.PullToRefreshListView;
import me.gold.day.android.ui.liveroom.common.LogUtil;
import me.gold.day.android.ui.liveroom.common.PrefsUtil;
import me.gold.day.android.ui.liveroom.util.AsyncImageLoader;
import me.gold.day.android.ui.liveroom.util.DateUtil;
import me.gold.day.android.ui.liveroom.util.PhoneValidator;
import me.gold.day.android.ui.liveroom.util.StringUtils;

public class LiveRoomTabFragment extends Fragment implements PullToRefreshBase.OnRefreshListener<ListView> {
    String TAG = "VideoRoomFragment";
    Context context;
    PullToRefreshListView refreshView = null;
    ListView listView = null;
    MemberAdapter adapter = null;
    ImageLoader imageLoader = null;
    private DisplayImageOptions displayOptions;
    /**
     * Set from the roomid argument in onCreateView; 0 when the argument is absent.
     */
    long roomId = 0;
    protected SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * Zero-based page of the latest request, shared by the refresh callbacks and the load task,
     * which reads it both when requesting and when applying results.
     */
    int pageIndex = 0;
    int pageSize = 20;
    /**
     * Maps adapter position to the last image URL met while parsing that row's HTML, so a row with
     * several images keeps only the last one.
     */
    Map<Integer, String> imageUrls = new HashMap<Integer, String>();
    Html.ImageGetter imageGetter = new TipImageGetter(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(ResourceIds.LayoutRes.live_room_fragment, container, false);
        Bundle extras = getArguments();
        // getArguments() must be non-null here, so the fragment has to be created with an
        // arguments bundle.
        roomId = extras.getLong("roomid", 0);

        // onAttach runs before onCreateView, so context is already set for the adapter,
        // preferences and image setup below.
        initViews(mView);
        initImageLoader(context);
        loadPersonIcon();
        return mView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The activity is kept as the context for the adapter, preferences, toasts and intents.
        context = activity;
    }

    public void loadPersonIcon() {
        // The person drawable becomes the placeholder in the options used for avatar loads in
        // bindItem.
        displayOptions = ImageOptions.createOptions(context, ResourceIds.DrawableRes.liveroom_icon_person);
    }

    public void initImageLoader(Context context) {
        imageLoader = ImageLoader.getInstance();
    }

    public void initViews(View mView) {
        refreshView = (PullToRefreshListView) mView.findViewById(ResourceIds.IdRes.pulltorefresh);
        refreshView.setOnRefreshListener(this);
        refreshView.setPullRefreshEnabled(true);
        refreshView.setPullLoadEnabled(true);

        listView = refreshView.getRefreshableView();

        // The adapter starts empty and keeps a reference to this list, so add and clear in
        // showMembers change what getView reads; resource 0 is never inflated because getView
        // builds its own rows.
        adapter = new MemberAdapter(context, 0, new ArrayList<RoomMember>());
        listView.setAdapter(adapter);
        listView.setHeaderDividersEnabled(false);
        listView.setDivider(getResources().getDrawable(ResourceIds.DrawableRes.app_common_list_divider));
        listView.setDividerHeight((int) getResources().getDimension(ResourceIds.DimenRes.liveroom_divider_h));
        listView.setOnItemClickListener(new ItemClickListener(this));

        // Keeps the stored last update (now when none is stored), so the first label shows the
        // last refresh as "yyyy-MM-dd HH:mm".
        long l = PrefsUtil.getLong(context, "key_tabroom", System.currentTimeMillis());
        PrefsUtil.putLong(context, "key_tabroom", l);
        String s = dateFormat.format(new Date(PrefsUtil.getLong(context,
                "key_tabroom", System.currentTimeMillis())));
        refreshView.setLastUpdatedLabel(s + "");
        refreshView.doPullRefreshing(false, 0);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> paramPullToRefreshBase) {
        // The label keeps showing the previous successful load time until showMembers stores a new
        // one.
        String s = dateFormat.format(new Date(PrefsUtil.getLong(context,
                "key_tabroom", System.currentTimeMillis())));
        refreshView.setLastUpdatedLabel(s + "");
        // Reset before the task starts, so showMembers treats the result as a fresh first page and
        // clears the old rows.
        pageIndex = 0;
        LoadMembersTask task = new LoadMembersTask();
        task.execute("");
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> paramPullToRefreshBase) {
        // Advanced before loading; showMembers steps it back if the page is empty or fails, so the
        // next pull-up asks for the same page again.
        pageIndex++;
        LoadMembersTask task = new LoadMembersTask();
        task.execute("");
    }

    /**
     * Runs one page request off the main thread; onPostExecute then hands the result to
     * showMembers on the main thread.
     */
    class LoadMembersTask extends AsyncTask<String, Void, Object> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Object doInBackground(String... params) {
            return requestMembers(params);
        }

        @Override
        protected void onPostExecute(Object result) {
            // The unchecked cast expects the list from requestMembers, which may be null when the
            // load fails.
            showMembers((List<RoomMember>) result);
        }

        protected List<RoomMember> requestMembers(String... params) {
            // The third argument is pageIndex times 10, e.g. 0 for the first page and 20 when
            // pageIndex is 2.
            return MemberApi.getMembers(context, roomId, pageIndex * 10);
        }

        protected void showMembers(List<RoomMember> resultList) {
            // Results can arrive after the fragment is detached; returning early avoids touching
            // views and context then.
            if (!isAdded()) {
                return;
            }

            // Both indicators are completed because the same task serves pull-down and pull-up.
            refreshView.onPullDownRefreshComplete();
            refreshView.onPullUpRefreshComplete();

            // Only a first-page load counts as a refresh, so only it stores the current time and
            // updates the label.
            if (pageIndex == 0) {
                long l = System.currentTimeMillis();
                PrefsUtil.putLong(context, "key_tabroom", l);
                String s = dateFormat.format(new Date(PrefsUtil.getLong(context,
                        "key_tabroom", System.currentTimeMillis())));
                refreshView.setLastUpdatedLabel(s + "");
            }

            if (resultList != null) {
                if (resultList.size() == 0) {
                    // An empty first page only shows a toast and leaves existing rows in place; an
                    // empty later page undoes the increment from the pull-up.
                    if (pageIndex == 0) {
                        Toast.makeText(context, "暂无内容！", Toast.LENGTH_SHORT).show();
                    } else {
                        pageIndex--;
                    }
                } else {
                    if (pageIndex == 0) {
                        // A non-empty first page replaces all rows, while later pages are appended
                        // after them.
                        adapter.clear();
                    }

                    for (int i = 0; i < resultList.size(); i++) {
                        RoomMember item = resultList.get(i);
                        adapter.add(item);
                    }
                }
            } else {
                // Load Fails
                if (pageIndex != 0) {
                    // A failed first page stays at index 0; a failed later page is rolled back so
                    // it is requested again.
                    pageIndex--;
                }
                Toast.makeText(context, "网络连接失败！", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Rows cache their child views in a ViewHolder stored as the view tag, so recycled rows skip
     * the findViewById lookups.
     */
    class MemberAdapter extends ArrayAdapter<RoomMember> {
        List<RoomMember> items;

        public MemberAdapter(Context context, int resource, List<RoomMember> items) {
            super(context, resource, items);
            this.items = items;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = View.inflate(context, ResourceIds.LayoutRes.live_tabroom_item, null);
                holder = new ViewHolder();
                holder.titleView = (TextView) convertView.findViewById(ResourceIds.IdRes.title);
                holder.timeView = (TextView) convertView.findViewById(ResourceIds.IdRes.time);
                holder.nicknameView = (TextView) convertView.findViewById(ResourceIds.IdRes.nicknametv);
                holder.qusNameView = (TextView) convertView.findViewById(ResourceIds.IdRes.qusnametv);
                holder.qusContentView = (TextView) convertView.findViewById(ResourceIds.IdRes.quscontenttv);
                holder.qusLineIconView = (ImageView) convertView.findViewById(ResourceIds.IdRes.qus_line_icon);
                holder.userIconView = (ImageView) convertView.findViewById(ResourceIds.IdRes.user_icon);
                holder.imageView = (ImageView) convertView.findViewById(ResourceIds.IdRes.image);
                holder.qusLayoutView = convertView.findViewById(ResourceIds.IdRes.quslayout);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // items is the adapter's backing list, so position indexes the members added by
            // showMembers.
            RoomMember item = items.get(position);
            bindItem(holder, item, position);

            return convertView;
        }

        /**
         * Each view is null-checked, so a row layout lacking any of these ids still binds the
         * rest.
         */
        void bindItem(ViewHolder holder, RoomMember item, final int position) {
            if (holder.timeView != null) {
                try {
                    // A failure formatting the member time leaves the field blank rather than
                    // showing the text of a recycled row.
                    String dateStr = DateUtil.formatDate(new Date(item.getTime()), "yyyy-MM-dd    HH:mm");
                    holder.timeView.setText(dateStr);
                } catch (Exception e) {
                    e.printStackTrace();
                    holder.timeView.setText("");
                }
            }

            if (holder.qusLayoutView != null) {
                // The question block is visible only when the member has a question.
                if (item.getQuestion() != null) {
                    holder.qusLayoutView.setVisibility(View.VISIBLE);
                } else {
                    holder.qusLayoutView.setVisibility(View.GONE);
                }
            }

            if (holder.titleView != null) {
                String content = StringUtils.valueOrDefault(item.getContent(), "");
                content = PhoneValidator.formatHtml(content);
                // A new FaceImageGetter per bind ties each inline image to this row's position in
                // imageUrls.
                Spanned sp = Html.fromHtml(content, new FaceImageGetter(position), null);
                holder.titleView.setText(sp);
            }

            if (holder.qusNameView != null) {
                holder.qusNameView.setText(StringUtils.valueOrDefault(null, "qusname") + ":");
            }

            if (holder.qusContentView != null) {
                holder.qusContentView.setText(StringUtils.valueOrDefault(PhoneValidator.formatHtml(null), "quscontenttv"));
            }

            if (holder.userIconView != null) {
                String userIconUrl = StringUtils.valueOrDefault(item.getIconUrl(), "");
                // Blank or whitespace-only URLs fall through to the default icon.
                if (userIconUrl != null && userIconUrl.trim().length() > 0) {
                    imageLoader.displayImage(userIconUrl, holder.userIconView, displayOptions);
                } else {
                    // Cancelling first keeps a pending load from the row this view showed before
                    // from replacing the default icon.
                    imageLoader.cancelDisplayTask(holder.userIconView);
                    holder.userIconView.setImageResource(ResourceIds.DrawableRes.liveroom_icon_person);
                }

                // The nickname is set only inside the avatar branch, so a layout without user_icon
                // never gets a nickname.
                if (holder.nicknameView != null) {
                    holder.nicknameView.setText(StringUtils.valueOrDefault(item.getNickname(), "nickname"));
                }
            }
        }

        class ViewHolder {
            TextView titleView;
            TextView timeView;
            TextView nicknameView;
            TextView qusNameView;
            TextView qusContentView;
            ImageView userIconView;
            ImageView imageView;
            ImageView qusLineIconView;
            View qusLayoutView;
        }
    }

    /**
     * Html image getter bound to one row position; fragment is exposed so FaceImageLoadCallback
     * can reach the adapter.
     */
    class FaceImageGetter implements Html.ImageGetter {
        final LiveRoomTabFragment fragment = LiveRoomTabFragment.this;
        private int position = 0;

        FaceImageGetter(int position) {
            this.position = position;
        }

        @Override
        public Drawable getDrawable(String url) {
            // Recorded before loading, so a later tap can find the URL even when this load has not
            // finished.
            imageUrls.put(position, url);

            Drawable drawable = null;
            try {
                // The callback refreshes the list once the bitmap arrives, which binds this row
                // again and calls getDrawable anew.
                Bitmap bmp = AsyncImageLoader.getInstance()
                        .loadBitmap(url, null, new FaceImageLoadCallback(this));
                // Built even when bmp is null; its size then comes only from the minimum below.
                drawable = new BitmapDrawable(bmp);
                int textSizeOption = (int) getResources().getDimension(ResourceIds.DimenRes.liveroom_networkface_h);
                int width = 0;
                int height = 0;
                if (bmp != null) {
                    int realWidth = bmp.getWidth();
                    int realHeight = bmp.getHeight();
                    int maxWidth = getResources().getDimensionPixelSize(ResourceIds.DimenRes.text_live_img_default_width);
                    // scale wide images down to the maximum width, keeping the aspect ratio
                    if (realWidth > maxWidth) {
                        width = maxWidth;
                        // For a 1000x500 image with a 400 px maximum the ratio is 2.0, so the
                        // result is 400x200.
                        height = (int) ((float) maxWidth / ((float) realWidth / realHeight));
                    } else {
                        width = realWidth;
                        height = realHeight;
                    }
                }

                // Each side is raised to the text-size dimension on its own, so a null bitmap
                // gives a square of that size and a very flat image is drawn taller than its
                // ratio.
                if (width < textSizeOption) {
                    width = textSizeOption;
                }

                if (height < textSizeOption) {
                    height = textSizeOption;
                }
                drawable.setBounds(0, 0, width, height);
            } catch (Exception e) {
                // Errors are only printed; the drawable is returned as far as it got, possibly
                // without bounds.
                e.printStackTrace();
            }
            return drawable;
        }
    };

    @Override
    public void onDestroy() {
        LogUtil.logDebug(TAG, "onDestroy");
        super.onDestroy();
    }

    /**
     * Fills the tips URL template with roomId, pageSize and a start position of pageIndex times
     * pageSize, e.g. 40 when pageIndex is 2 and pageSize is 20.
     */
    String buildTipsUrl() {
        String tipUrl = "http://api.liveroom.example/liverooms/{roomid}/memdefaulttips?appkey=YOUR_APP_KEY&startid=1&startPos={startPos}&itemCount={itemCount}&uid={uid}&groupid={groupid}";
        tipUrl = tipUrl.replace("{roomid}", roomId + "");
        tipUrl = tipUrl.replace("{itemCount}", pageSize + "");
        if (pageIndex != 0) {
            tipUrl = tipUrl.replace("{startPos}", (pageIndex * pageSize) + "");
        } else {
            tipUrl = tipUrl.replace("{startPos}", 0 + "");
        }
        return tipUrl;
    }
}
