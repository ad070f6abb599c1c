/*
 * Shows the user's gold bean point history as a paged pull-to-refresh list, with the point balance
 * above it. On creation it loads the stored user and attaches an empty adapter. It then starts a
 * pull-down refresh from code, so the first page loads through the same path as a manual refresh;
 * a separate task loads the balance. Pull-down resets the shared pageIndex field to 1, and pull-up
 * increments it. BeansLoadTask reads pageIndex when it fetches and again when it shows results,
 * deciding from it whether to replace or append rows. Each row colours its point value by sign.
 */
package me.gold.day.android.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.calrenor.day.dao.UserInfoDao;
import cn.calrenor.day.entity.trude.UserGlodBean;
import cn.calrenor.day.entity.trude.UserInfo;
import cn.calrenor.day.model.ResourceIds;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.gold.day.android.base.BaseActivity;
import me.gold.day.android.pulltorefresh.PullToRefreshBase;
import me.gold.day.android.pulltorefresh.PullToRefreshListView;
import me.gold.day.android.service.UserService;
import me.gold.day.android.ui.liveroom.common.PrefsUtil;

/**
 * 金豆记录
 */
public class PersonalGoldBeansActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView> {
    public static final String TAG = "PersonalGoldBeansActivity";

    private Context context;
    private UserInfo userInfo;
    private PullToRefreshListView pullRefreshList;
    private ListView listView;
    private BeansAdapter adapter;
    /**
     * Page to request next; page 1 replaces the list contents, while a higher page appends. It is
     * stepped back when a later page comes back empty or fails.
     */
    private int pageIndex = 1;

    private TextView balanceText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.LayoutRes.activity_personal_beans);
        context = this;

        initViews();
    }

    public void initViews() {
        // Read once here and shared by both tasks, which pass it to every UserService call.
        userInfo = new UserInfoDao(context).getUserInfo();

        setAppCommonTitle("金豆记录");

        balanceText = (TextView) findViewById(ResourceIds.IdRes.show_beans_txt);

        pullRefreshList = (PullToRefreshListView) findViewById(ResourceIds.IdRes.list_view);
        pullRefreshList.setOnRefreshListener(this);
        pullRefreshList.setPullLoadEnabled(true);
        pullRefreshList.setPullRefreshEnabled(true);

        listView = pullRefreshList.getRefreshableView();

        List<UserGlodBean> items = new ArrayList<>();
        // The adapter is built on this list and fills it through add and clear.
        adapter = new BeansAdapter(context, ResourceIds.LayoutRes.item_person_gold_beans, items);
        listView.setAdapter(adapter);
        listView.setDividerHeight(0);// 设置分割线高度
        listView.setSelector(getResources().getDrawable(android.R.color.transparent));

        long ctime = System.currentTimeMillis();
        pullRefreshList.setLastUpdatedLabel(ctime + "");
        // Saves the creation time so onPullDownToRefresh can show it as the last-updated label;
        // that method uses the current time if the key is missing.
        PrefsUtil.putLong(context,"key_person_beans", ctime);
        // Triggers a pull-down refresh from code, which calls onPullDownToRefresh and so loads
        // page 1 with the header indicator.
        pullRefreshList.doPullRefreshing(false, 20l);

        new BalanceLoadTask().execute();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        long cpp = PrefsUtil.getLong(context, "key_person_beans", System.currentTimeMillis());
        pullRefreshList.setLastUpdatedLabel(sdf.format(new Date(cpp)));
        // Resetting to 1 makes showBeans clear the old rows before adding the new ones.
        pageIndex = 1;
        new BeansLoadTask().execute();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Advanced before loading; showBeans undoes the increment if this page is empty or fails.
        pageIndex++;
        new BeansLoadTask().execute();
    }

    class BalanceLoadTask extends AsyncTask<Void,Void,String>{

        @Override
        protected String doInBackground(Void... voids) {
            return loadBalance(voids);
        }

        @Override
        protected void onPostExecute(String s) {
            showBalance(s);
        }

        protected String loadBalance(Void... params){
            return new UserService(context).getPointBalance(userInfo);
        }

        protected void showBalance(String balance){
            // A null or empty balance leaves the current text unchanged.
            if(!TextUtils.isEmpty(balance) && balanceText != null){
                balanceText.setText(balance);
            }
        }
    }

    class BeansLoadTask extends AsyncTask<Void, Void, List<UserGlodBean>> {

        @Override
        protected List<UserGlodBean> doInBackground(Void... params) {
            return loadBeans(params);
        }

        @Override
        protected void onPostExecute(List<UserGlodBean> result) {
            showBeans(result);
        }

        protected List<UserGlodBean> loadBeans(Void... params) {
            UserService userService = new UserService(context);
            // pageIndex is read on the background thread when the task runs, not when the task is
            // created.
            List<UserGlodBean> baenList = userService.getPointList(userInfo, pageIndex);
            return baenList;
        }

        protected void showBeans(List<UserGlodBean> beanList) {
            // Both indicators are completed whichever direction started the load, and even on
            // failure, so neither one stays spinning.
            pullRefreshList.onPullDownRefreshComplete();
            pullRefreshList.onPullUpRefreshComplete();

            if (beanList != null && beanList.size() > 0) {
                if (pageIndex == 1) {
                    adapter.clear();
                }

                for (int i = 0; i < beanList.size(); i++) {
                    UserGlodBean glodBean = beanList.get(i);
                    adapter.add(glodBean);
                }
                adapter.notifyDataSetChanged();
            } else {
                // Example: a pull-up on page 3 that returns nothing moves pageIndex 3 to 2, so the
                // next pull-up asks for page 3 again.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                // An empty result with no rows shown resets to page 1 and shows the no-data toast.
                // An empty result while rows are shown only rolls back the page. A null result
                // shows the failure toast.
                if (beanList != null && adapter.getCount() <= 0) {
                    pageIndex = 1;
                    showCusToast("暂无数据");
                } else if (beanList == null) {
                    showCusToast("获取数据失败！");
                }
            }
        }
    }

    class BeansAdapter extends ArrayAdapter<UserGlodBean>{
        /**
         * The same list the ArrayAdapter holds, so add and clear through the adapter change what
         * getView reads by position.
         */
        private List<UserGlodBean> items;

        public BeansAdapter(Context context, int resource, List<UserGlodBean> objects) {
            super(context, resource, objects);
            items = objects;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            BeanItemHolder holder = null;
            // New rows inflate the layout and cache their views in the tag; recycled rows reuse
            // the cached holder, so the lookups run once per row view.
            if(convertView == null){
                convertView = View.inflate(context, ResourceIds.LayoutRes.item_person_gold_beans,null);
                holder = new PersonalGoldBeansActivity.BeanItemHolder();

                holder.timeView = (TextView) convertView.findViewById(ResourceIds.IdRes.beans_time);
                holder.operateView = (TextView) convertView.findViewById(ResourceIds.IdRes.beans_operate);
                holder.pointView = (TextView) convertView.findViewById(ResourceIds.IdRes.beans_point);
                convertView.setTag(holder);
            }else{
                holder = (PersonalGoldBeansActivity.BeanItemHolder) convertView.getTag();
            }

            UserGlodBean item = items.get(position);
            if(holder.timeView != null){
                holder.timeView.setText(item.getTime());
            }

            if(holder.operateView != null){
                holder.operateView.setText(item.getReason());
            }

            if(holder.pointView != null){
                int pointInt = item.getPoint();

                // Example: 5 shows "+5" in the gt colour, -3 shows "-3" in the lt colour, and 0
                // shows "0" in the eq colour. Every branch sets a colour, so a recycled row never
                // keeps the previous row's colour.
                if(pointInt > 0){
                    holder.pointView.setText("+" + pointInt);
                    holder.pointView.setTextColor(getResources().getColor(ResourceIds.ColorRes.color_opt_gt));
                }else if (pointInt < 0){
                    holder.pointView.setText("" + pointInt);
                    holder.pointView.setTextColor(getResources().getColor(ResourceIds.ColorRes.color_opt_lt));
                }else{
                    holder.pointView.setText("" + pointInt);
                    holder.pointView.setTextColor(getResources().getColor(ResourceIds.ColorRes.color_opt_eq));
                }
            }

            return convertView;
        }
    }

    /**
     * Row view cache kept in each convertView's tag; a field is null when the row layout lacks
     * that id, and getView skips that field.
     */
    class BeanItemHolder{
        TextView timeView;
        TextView operateView;
        TextView pointView;
    }
}
