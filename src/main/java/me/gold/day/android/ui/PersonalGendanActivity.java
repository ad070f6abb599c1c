/*
 * Shows the signed-in user's followed analysts in a pull-to-refresh list, paged by pageIndex.
 * Pull-down resets to page 1 and sets isRefresh so the loaded page replaces the rows; pull-up
 * keeps the page number and appends. LoadGendanTask reads pageIndex in the background and, back on
 * the UI thread, advances it only when a page brings rows. The adapter binds each analyst row and
 * tags the follow button with its item. showCancelDialog asks for confirmation and hands the
 * analyst to CancelFollowConfirmListener.
 */
package me.gold.day.android.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.calrenor.day.dao.UserInfoDao;
import cn.calrenor.day.entity.AnalystInfo;
import cn.calrenor.day.entity.response.CommonResponse4List;
import cn.calrenor.day.format.DensityUtil;
import cn.calrenor.day.res.R;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.gold.day.android.base.BaseActivity;
import me.gold.day.android.image.ImageOptions;
import me.gold.day.android.pulltorefresh.PullToRefreshBase;
import me.gold.day.android.pulltorefresh.PullToRefreshListView;
import me.gold.day.android.service.UserService;
import me.gold.day.android.tools.DialogUtils;
import me.gold.day.android.tools.ViewCache;
import me.gold.day.android.ui.liveroom.common.PrefsUtil;
import me.gold.day.android.ui.liveroom.util.StringUtils;

/**
 * 我的跟单界面
 * Class PersonalGendanActivity .
 */
public class PersonalGendanActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView>{
    ListView listView;

    public static final String TAG = "PersonalGendanActivity";

    AnalystAdapter adapter;

    Context context;

    /**
     * Next page to request, starting at 1; onFetchResult advances it after each non-empty page.
     */
    private int pageIndex = 1;
    /**
     * 刷新
     */
    private boolean isRefresh = false;

    /**
     * Format for row times and the refresh label; 5 March 14:07 shows as "03-05 14:07".
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");

    private ImageLoader imageLoader;
    
    private PullToRefreshListView refreshListView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_personal_gendan);
        context = this;
        initViews();

        // Assigned after initViews, but rows are bound only after a load task posts its result,
        // which happens after onCreate returns.
        imageLoader = ImageLoader.getInstance();
    }

    public void initViews(){
        setAppCommonTitle("我的跟单");

        refreshListView = (PullToRefreshListView) this.findViewById(R.id.list_view);
        refreshListView.setOnRefreshListener(this);
        refreshListView.setPullLoadEnabled(true);
        refreshListView.setPullRefreshEnabled(true);
        listView = refreshListView.getRefreshableView();

        // The adapter starts empty and keeps this same list as items, so adapter.add and
        // adapter.clear change what getView reads.
        adapter = new AnalystAdapter(context,0,new ArrayList<AnalystInfo>());
        listView.setAdapter(adapter);
        listView.setHeaderDividersEnabled(false);
        listView.setDividerHeight(DensityUtil.dip2px(context, 0.5f));
        listView.setDivider(getResources().getDrawable(R.drawable.app_common_list_divider));

        // 列表项点击事件
        listView.setOnItemClickListener(new FollowListItemClickListener(this));

        // The prefs timestamp is written only here, so every pull-down label shows the time the
        // screen was opened.
        long time = System.currentTimeMillis();
        refreshListView.setLastUpdatedLabel(""+time);
        // 记录刷新时间
        PrefsUtil.putLong(context, "key_person_gendan",time);

        refreshListView.doPullRefreshing(false,20);
    }

    /**
     * 下拉刷新事件
     * @param refreshView PullToRefreshBase
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView){
        // Falls back to the current time when no value was stored.
        long lastRefreshTime = PrefsUtil.getLong(context, "key_person_gendan", System.currentTimeMillis());
        Date date = new Date(lastRefreshTime);
        refreshListView.setLastUpdatedLabel(""+dateFormat.format(date));
        isRefresh = true;
        // Old rows stay until the first page arrives and the adapter is cleared.
        pageIndex = 1;

        new LoadGendanTask().execute();
    }

    /**
     * 上拉刷新事件
     * @param refreshView PullToRefreshBase
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView){
        // pageIndex already points past the last loaded page, so pull-up requests the next one and
        // appends it.
        isRefresh = false;
        new LoadGendanTask().execute();

    }

    /**
     * 取消跟单
     */
    void showCancelDialog(AnalystInfo analystInfo){
        // A null item shows no dialog.
        if(analystInfo == null){
            return;
        }
        String msg = "您确定要取消对"+analystInfo.getNickName()+"的跟单？";
        DialogUtils.createConfirmDialog(context, "提示信息",msg,"确定","取消",
                new CancelFollowConfirmListener(this,analystInfo),null).show();
    }//取消跟单

    class AnalystAdapter extends ArrayAdapter<AnalystInfo>{
        /**
         * Reference to the outer activity; bindView uses the outer dateFormat, imageLoader and
         * resources.
         */
        final PersonalGendanActivity activity = PersonalGendanActivity.this;
        List<AnalystInfo> items;

        public AnalystAdapter(Context context,int layoutId, List<AnalystInfo>objects){
            super(context,layoutId, objects);
            items = objects;
        }

        /**
         * 获取指定索引的项目视图
         * @param position，索引
         * @param convertView， 重用的View对象
         * @param parent，Adapter对象所关联的View容器
         * @return 索引对应的项目视图
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent){
            View view = convertView;
            if(view == null){
                view = View.inflate(context,R.layout.item_home_cattle,null);
            }
            bindView(view, items.get(position), position);
            return view ;
        }
        void bindView(View view, AnalystInfo item, final int position){
            TextView txtName = (TextView) ViewCache.findCachedView(view,R.id.cattle_summary_name);
            ImageView imgAvatar = (ImageView)ViewCache.findCachedView(view, R.id.cattle_summary_img);
            TextView txtProfit = (TextView)ViewCache.findCachedView(view,R.id.mouth_profit);
            TextView txtWinRate = (TextView)ViewCache.findCachedView(view,R.id.wins);
            TextView txtGoodsName = (TextView)ViewCache.findCachedView(view,R.id.storehouse_name);
            TextView txtCreateTime = (TextView)ViewCache.findCachedView(view,R.id.storehouse_createtime);
            TextView iv_online = (TextView)ViewCache.findCachedView(view,R.id.cattle_summary_icon);
            Button btnAction = (Button)ViewCache.findCachedView(view,R.id.btn_gendan);

            if(txtName != null){
                txtName.setText(item.getNickName());
            }

            //收益率
            if(txtProfit != null){
                // Missing rate text shows "--". The color follows the numeric rate, so zero counts
                // as non-negative and gets color_opt_gt.
                String rateDesc = StringUtils.valueOrDefault(item.getIncomeRateStr(), "--");
                txtProfit.setText(rateDesc);
                if(item.getIncomeRate() < 0){
                    txtProfit.setTextColor(getResources().getColor(R.color.color_opt_lt));
                } else{
                    txtProfit.setTextColor(getResources().getColor(R.color.color_opt_gt));
                }
            }

            //胜率
            if(txtWinRate != null){
                String rateDesc = StringUtils.valueOrDefault(item.getWinRateStr(), "--");
                txtWinRate.setText(rateDesc);
                if(item.getWinRate() < 0){
                    txtWinRate.setTextColor(getResources().getColor(R.color.color_opt_lt));
                } else{
                    txtWinRate.setTextColor(getResources().getColor(R.color.color_opt_gt));
                }
            }

            if(txtGoodsName != null){
                txtGoodsName.setText(item.getGoodsName());
            }

            // With a zero or negative date the text is cleared, so a reused row shows no stale time.
            if(txtCreateTime != null && item.getOperateDate() > 0){
                txtCreateTime.setText(item.getOperateDateDesc()+" "+dateFormat.format(new Date(item.getOperateDate())));
            } else if(txtCreateTime != null){
                txtCreateTime.setText("");
            }

            //头像处理
            if(imgAvatar != null){
                String url = item.getAvatarPic();
                if(!TextUtils.isEmpty(url)){
                    imageLoader.displayImage(url, imgAvatar, ImageOptions.createOptions(context, R.drawable.me_icon_person));
                }
                else{
                    imgAvatar.setImageResource(R.drawable.me_icon_person);
                }
            }

            if(iv_online != null ){
                // Type 2 shows the indicator; every other type hides it, which also resets a
                // reused row.
                if(item.getType() == 2){
                    iv_online.setVisibility(View.VISIBLE);
                } else {
                    iv_online.setVisibility(View.GONE);
                }
            }

            //跟单按钮
            if (btnAction != null){
                int subStatus = item.getSubStatus();
                // Selected state is set for statuses 1 and 2. Statuses other than 1 and 2 leave
                // the text unchanged.
                if ( subStatus == 1) {
                    btnAction.setText("已跟单");
                    btnAction.setSelected(true);
                } else if(subStatus == 2){
                    btnAction.setText("跟单");
                    btnAction.setSelected(false);
                }
                // The bound item rides on the button's tag, and a new listener is attached on
                // every bind.
                btnAction.setTag(item);
                btnAction.setOnClickListener(new FollowToggleClickListener(this));
            }
        }//bindView
    }

    /**
     * 加载牛串列表
     */
    class LoadGendanTask extends AsyncTask<Void,Void,CommonResponse4List<AnalystInfo>>{

        @Override
        protected CommonResponse4List<AnalystInfo> doInBackground(Void... params) {
            return fetchList(params);
        }

        @Override
        protected void onPostExecute(CommonResponse4List<AnalystInfo> result){
            onFetchResult(result);
        }

        protected CommonResponse4List<AnalystInfo> fetchList(Void... params){
            UserService service = new UserService(context);
            UserInfoDao userInfoDao = new UserInfoDao(context);
            // Uses pageIndex as it stands when the background work runs, together with the
            // currently stored user.
            CommonResponse4List<AnalystInfo> response = service.getSubscribedAnalystList(context,userInfoDao.getUserInfo(),pageIndex);
            return response;
        }

        protected void onFetchResult(CommonResponse4List<AnalystInfo> response){
            // Both pull states are completed whatever the outcome, so the indicator also stops
            // after a failure.
            refreshListView.onPullDownRefreshComplete();
            refreshListView.onPullUpRefreshComplete();
            if(response != null){
                List<AnalystInfo> responseList = response.getData();
                if(responseList != null && responseList.size() > 0){
                    // Advanced before rows are added, so the next pull-up asks for the following
                    // page; a first page with 10 rows moves pageIndex from 1 to 2.
                    pageIndex ++;
                    // A refresh result replaces the rows; a pull-up result is appended after them.
                    if(isRefresh){
                        adapter.clear();
                    }
                    for (int i = 0; i < responseList.size(); i++) {
                        adapter.add(responseList.get(i));
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    // An empty first page on refresh clears the old rows. An empty page with rows
                    // already shown gives no message and keeps pageIndex,
                    // so the next pull-up asks for the same page.
                    if (isRefresh) {
                        adapter.clear();
                        adapter.notifyDataSetChanged();
                    }
                    // With nothing shown, the next load starts again from page 1 and the user is
                    // told there is no data.
                    if (adapter.getCount() <= 0) {
                        pageIndex = 1;
                        showCusToast("暂无数据");
                    }
                }
            } else {
                // A null response, such as a failed connection, leaves the rows and pageIndex as
                // they were.
                showCusToast("网络连接失败");
            }
        }
    }//加载数据

}//PersonalGendanActivity
