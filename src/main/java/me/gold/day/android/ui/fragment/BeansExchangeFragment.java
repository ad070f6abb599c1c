/*
 * Shows a list of gifts that can be bought with gold beans, plus a customer-service number that
 * opens the dialer when tapped. onAttach stores the context and image loader settings, and
 * onCreateView builds the list through initViews and requests the first load. Each load runs in a
 * LoadGiftsTask: loadGifts picks the page on a worker thread, and showGifts fills the adapter on
 * the UI thread. The two pull callbacks set the shared refreshing flag before starting a task, and
 * the task reads it twice: once to reset or advance page, and again to decide whether to clear the
 * old rows.
 */
package me.gold.day.android.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.calrenor.day.config.AppSettings;
import cn.calrenor.day.entity.trude.BeansGift;
import cn.calrenor.day.model.ResourceIds;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import me.gold.day.android.base.BaseFragment;
import me.gold.day.android.image.ImageOptions;
import me.gold.day.android.pulltorefresh.PullToRefreshBase;
import me.gold.day.android.pulltorefresh.PullToRefreshListView;
import me.gold.day.android.service.UserService;
import me.gold.day.android.ui.liveroom.common.AppConfig;
import me.gold.day.android.ui.liveroom.util.PhoneValidator;

public class BeansExchangeFragment extends BaseFragment implements View.OnClickListener, PullToRefreshBase.OnRefreshListener<ListView> {
    public static final String TAG = "BeansExchangeListFragment";
    private static final int FIRST_PAGE = 1;
    private PullToRefreshListView pullRefreshList;
    private GiftAdapter adapter;
    private Context context;
    private ListView listView;
    /**
     * Last page number requested; loadGifts sets it back to FIRST_PAGE in reset mode or adds one
     * in append mode, before each request is sent.
     */
    private int page = FIRST_PAGE;
    /**
     * Starts true, so the first load is a reset; it is read again in showGifts when the result
     * arrives, so it must still describe the mode of the task that is finishing.
     */
    private boolean refreshing = true;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;
    GiftSelectionListener callback;

    public static interface GiftSelectionListener {
        public void onGiftSelected(BeansGift beansGift);
    }

    public void setCallback(GiftSelectionListener giftSelectionListener) {
        callback = giftSelectionListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceIds.LayoutRes.fragment_beans_exchange, null);
        initViews(view);
        return view;
    }

    @Override
    public void onAttach(Activity mActivity) {
        super.onAttach(mActivity);
        // onAttach runs before onCreateView, so context and the image options are ready when
        // initViews builds the adapter and rows are bound.
        this.context = mActivity;
        initImageLoader(context);
    }

    public void initImageLoader(Context mContext) {
        imageLoader = ImageLoader.getInstance();
        displayOptions = ImageOptions.createOptions(mContext, AppConfig.getDefaultImageRes(mContext, true));
    }

    public void initViews(View view) {
        pullRefreshList = (PullToRefreshListView) view.findViewById(ResourceIds.IdRes.list_view);
        pullRefreshList.setOnRefreshListener(BeansExchangeFragment.this);
        // Both pull gestures are off, so loads start from doPullRefreshing at the end of initViews
        // rather than from user pulls.
        pullRefreshList.setPullLoadEnabled(false);
        pullRefreshList.setPullRefreshEnabled(false);
        listView = pullRefreshList.getRefreshableView();
        // The list starts empty, and ArrayAdapter keeps it as its backing store, so the gifts
        // field in GiftAdapter sees every add and clear done in showGifts.
        adapter = new GiftAdapter(context, ResourceIds.LayoutRes.item_benas_gift, new ArrayList<BeansGift>());
        listView.setAdapter(adapter);
        listView.setDividerHeight(0);
        listView.setSelector(getResources().getDrawable(android.R.color.transparent));
        TextView split_line = (TextView) view.findViewById(ResourceIds.IdRes.customer_service);
        if (split_line != null) {
            split_line.setOnClickListener(this);
            // Source id 9, 11 or 12 picks a channel-specific help number string; any other id uses
            // the default string.
            int mAppChannelId = AppSettings.getInstance(context).getSourceId();
            String bbTelPhoneStr;
            if (mAppChannelId == 9) {
                bbTelPhoneStr = getResources().getString(ResourceIds.StringRes.string_help_phone_crudeoil);
            } else if (mAppChannelId == 11) {
                bbTelPhoneStr = getResources().getString(ResourceIds.StringRes.string_help_phone_touzile);
            } else if (mAppChannelId == 12) {
                bbTelPhoneStr = getResources().getString(ResourceIds.StringRes.string_help_phone_VIPtzl);
            } else {
                bbTelPhoneStr = getResources().getString(ResourceIds.StringRes.string_help_phone);
            }
            split_line.getPaint().setFlags(9);
            // The chosen number is stored in the view's tag, so onClick can dial it without
            // working out the channel again.
            split_line.setTag(bbTelPhoneStr);
            split_line.setText(bbTelPhoneStr);
        }
        // Because refreshing is still true at this point, the first load fetches FIRST_PAGE and
        // clears the adapter.
        pullRefreshList.doPullRefreshing(false, 20L);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBaseListView) {
        // Reset mode: the task sets page back to FIRST_PAGE, and showGifts clears the current rows
        // before adding the new ones.
        refreshing = true;
        new LoadGiftsTask().execute("");
    }

    @Override
    public void onClick(View v) {
        int view = v.getId();
        try {
            if (view == ResourceIds.IdRes.customer_service) {
                String bbTelphoneNumber;
                // A missing tag gives null, which TextUtils.isEmpty treats like an empty string,
                // so nothing is dialed.
                if (v.getTag() == null) {
                    bbTelphoneNumber = null;
                } else {
                    bbTelphoneNumber = v.getTag().toString();
                }
                if (!TextUtils.isEmpty(bbTelphoneNumber)) {
                    String affectTelphoneNumber = PhoneValidator.replace(bbTelphoneNumber, "-", "");
                    // The number from the tag goes through PhoneValidator.replace with "-" and ""
                    // before the tel: URI is built. ACTION_DIAL only opens the dialer with the
                    // number filled in and does not place the call; any exception here, such as
                    // having no activity to handle it, is caught and printed.
                    context.startActivity(new Intent("android.intent.action.DIAL", Uri.parse("tel:" + affectTelphoneNumber)));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBaseListView) {
        // Append mode: page goes up by one and the results are added below the existing rows. For
        // example, after the first load page is 1, a pull-up makes it 2, and a later pull-down
        // returns it to 1 and clears the list.
        refreshing = false;
        new LoadGiftsTask().execute("");
    }

    class GiftAdapter extends ArrayAdapter<BeansGift> {
        List<BeansGift> gifts;
        final BeansExchangeFragment fragment = BeansExchangeFragment.this;

        public GiftAdapter(Context context, int resource, List<BeansGift> objects) {
            super(context, resource, objects);
            gifts = objects;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            GiftViewHolder viewHolder = null;
            // Only newly inflated rows build a GiftViewHolder; recycled rows reuse the holder
            // stored in their tag, which saves the findViewById calls.
            if (view == null) {
                view = View.inflate(context, ResourceIds.LayoutRes.item_benas_gift, null);
                viewHolder = new GiftViewHolder();
                viewHolder.nameText = (TextView) view.findViewById(ResourceIds.IdRes.gift_name);
                viewHolder.costText = (TextView) view.findViewById(ResourceIds.IdRes.gift_cost);
                viewHolder.imageView = (ImageView) view.findViewById(ResourceIds.IdRes.gift_img);
                viewHolder.exchangeButton = (Button) view.findViewById(ResourceIds.IdRes.gift_exchange);
                view.setTag(viewHolder);
            } else {
                viewHolder = (GiftViewHolder) view.getTag();
            }
            BeansGift gift = gifts.get(position);
            bindView(viewHolder, gift, position);
            return view;
        }

        void bindView(GiftViewHolder holder, BeansGift gift, int position) {
            if (holder.nameText != null) {
                holder.nameText.setText(gift.getGiftName());
            }
            if (holder.costText != null) {
                // The cost is shown with a fixed suffix, so a cost of 100 is shown as "100金豆".
                holder.costText.setText(gift.getGiftCost() + "金豆");
            }
            if (holder.imageView != null) {
                String iconUrl = gift.getGiftImgUrl();
                if (!TextUtils.isEmpty(iconUrl)) {
                    imageLoader.displayImage(iconUrl, holder.imageView, displayOptions);
                }
            }
            if (holder.exchangeButton != null) {
                // A new listener is made on every bind, which ties the button to this position's
                // gift and replaces the listener left by a recycled row.
                holder.exchangeButton.setOnClickListener(new GiftClickListener(this, gift));
            }
        }

        class GiftViewHolder {
            TextView nameText;
            TextView costText;
            ImageView imageView;
            Button exchangeButton;
        }
    }

    class LoadGiftsTask extends AsyncTask<String, Void, List<BeansGift>> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected List<BeansGift> doInBackground(String... params) {
            return loadGifts(params);
        }

        @Override
        protected void onPostExecute(List<BeansGift> list) {
            showGifts(list);
        }

        protected List<BeansGift> loadGifts(String... params) {
            // This runs on the background thread, so page changes before the network call is made
            // and before showGifts runs.
            if (refreshing) {
                page = FIRST_PAGE;
            } else {
                page = page + 1;
            }
            UserService userService = new UserService(context);
            return userService.getGiftList(page, FIRST_PAGE);
        }

        protected void showGifts(List<BeansGift> list) {
            // isAdded stops the fragment's views and context from being touched if the fragment
            // was removed while the request was running.
            if (isAdded()) {
                // Both refresh indicators are ended, whichever gesture started the load.
                pullRefreshList.onPullDownRefreshComplete();
                pullRefreshList.onPullUpRefreshComplete();
                // A non-null but empty list still counts as success: in reset mode it just clears
                // the rows.
                if (list != null) {
                    if (refreshing) {
                        adapter.clear();
                    }
                    for (int i = 0; i < list.size(); i++) {
                        adapter.add(list.get(i));
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    // On a null result the rows already shown stay in place and only a failure
                    // toast appears.
                    Toast.makeText(context, "网络连接失败！", 0).show();
                }
            }
        }
    }
}
