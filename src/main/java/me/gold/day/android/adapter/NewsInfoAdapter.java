/*
 * Shows a news list whose rows hold a title, a date string and an icon. The adapter keeps its own
 * list, which the constructor fills and updateNews replaces or extends. getView recycles rows
 * through NewsViewHolder. It uses a ready-made createTime string when there is one and otherwise
 * formats the node's creation timestamp.
 */
package me.gold.day.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.calrenor.day.entity.NewsInfo;
import cn.calrenor.day.model.ResourceIds.IdRes;
import cn.calrenor.day.model.ResourceIds.LayoutRes;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import me.gold.day.android.image.ImageOptions;
import me.gold.day.android.ui.liveroom.common.AppConfig;

public class NewsInfoAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<NewsInfo> news = new ArrayList<NewsInfo>();
	
	/**
	 * Formats with the device's default locale as year-month-day hour:minute.
	 */
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
	
	private ImageLoader imageLoader;
	private DisplayImageOptions imageOptions;
	
	public NewsInfoAdapter(Context context, List<NewsInfo> news){
		this.context = context;
		if(news!=null)this.news.addAll(news);
        inflater = LayoutInflater.from(context);
        initImageLoader(context);
	}
	
	/**
	 * With refresh true the list is replaced, with false it is appended to; a null list adds
	 * nothing but still notifies.
	 */
	public void updateNews(List<NewsInfo> newsInfos,boolean refresh){
		if(refresh){
			news.clear();
		}
		if(newsInfos!=null)news.addAll(newsInfos);
		this.notifyDataSetChanged();
	}
	
	public void initImageLoader(Context context) {
		imageLoader = ImageLoader.getInstance();
		// Passes false for the default image, unlike MainNewsAdapter, which passes true.
		imageOptions = ImageOptions.createOptions(context, AppConfig.getDefaultImage(context, false));
	}
	
	@Override
	public int getCount() {
		return news.size();
	}

	public NewsInfo getNews(int position) {
		return news.get(position);
	}
	
	@Override
	public Object getItem(int position) {
		return getNews(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NewsViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(LayoutRes.item_global_news,null);
			holder = new NewsViewHolder();
			holder.titleView = (TextView) convertView.findViewById(IdRes.title);
			holder.dateView = (TextView) convertView.findViewById(IdRes.date);
			holder.iconView = (ImageView) convertView.findViewById(IdRes.icon);
			convertView.setTag(holder);
		} else {
			holder = (NewsViewHolder) convertView.getTag();
		}

		NewsInfo n = news.get(position);
		holder.titleView.setText(n.getNode_title());

		try{
			String createTime = n.getCreateTime();
			// A non-blank createTime is shown as given; only a null or blank one falls back to
			// node_created.
			if(createTime!=null && createTime.trim().length()>0){
				holder.dateView.setText(createTime);
			} else {
				// node_created is in seconds. Multiplying by 1000L does the product in long
				// arithmetic, so 1500000000 gives 1500000000000 ms without overflowing int.
				Date date = new Date(n.getNode_created()*1000L);
				holder.dateView.setText(dateFormat.format(date));
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		String url = n.getFile_managed_file_usage_uri();
		imageLoader.displayImage(url, holder.iconView,imageOptions);
		
		return convertView;
	}
	
    /**
     * Child views looked up once per inflated row and reused on later binds.
     */
    class NewsViewHolder {
        
        TextView titleView;
        TextView dateView;
        ImageView iconView;
        
    }

}
