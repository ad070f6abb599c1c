/*
 * Binds a mixed news feed; each row shows a type name, an HH:mm time, a pinned flag, a title and
 * an optional image. Static helpers map a numeric type code to a display label and to the name of
 * the activity class that opens that type. The adapter keeps its own list, changed through
 * updateNews and clearNews. getView recycles rows through MainNewsViewHolder, then bindView fills
 * them.
 */
package me.gold.day.android.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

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
import me.gold.day.android.ui.CopyDetailStrategyActivity;
import me.gold.day.android.ui.ShowNewsActivity;
import me.gold.day.android.ui.WebActivity;
import me.gold.day.android.ui.liveroom.common.AppConfig;
import me.gold.day.android.ui.liveroom.common.entity.MainNewsInfo;

public class MainNewsAdapter extends BaseAdapter {

	  // 1实时新闻；/ 2全球要闻；3原油；4专家策略；5黄金；6在线活动
	  public static final int TYPE_REALTIME_NEWS = 1;
	  public static final int TYPE_GLOBAL_NEWS = 2;
	  public static final int TYPE_OIL_NEWS = 3;
	  public static final int TYPE_EXPERT_NEWS = 4;
	  public static final int TYPE_HEADLINE_NEWS = 5;
	  public static final int TYPE_LIVE_ACTIVITY = 6;

	  /**
	   * Any code outside 2 to 6, including 1, yields the real-time news label.
	   */
	  public static String getTypeLabel(int type) {
		  String label;
		  switch (type) {
		  	case TYPE_OIL_NEWS:
		  		label = "原油头条";
		  		break;
		  	case TYPE_GLOBAL_NEWS:
		  		label = "全球要闻";
		  		break;
		  	case TYPE_EXPERT_NEWS:
		  		label = "专家策略";
		  		break;
		  	case TYPE_HEADLINE_NEWS:
		  		label = "黄金头条";
		  		break;
		  	case TYPE_LIVE_ACTIVITY:
		  		label = "在线活动";
		  		break;
		  	case TYPE_REALTIME_NEWS:
		  	default:
		  		label = "实时新闻";
		  		break;
		  }
		  return label;
	  }


  
	  /**
	   * Codes 2, 3 and 5, and any unknown code, map to ShowNewsActivity; 4 maps to
	   * CopyDetailStrategyActivity and 6 to WebActivity. Only the class name string is returned.
	   */
	  public static String getActivityClassName(int type) {
		  String className;
		  switch (type) {
		  	case TYPE_OIL_NEWS:
		  	case TYPE_GLOBAL_NEWS:
		  	case TYPE_HEADLINE_NEWS:
		  		className = ShowNewsActivity.class.getName();
		  		break;
		  	case TYPE_EXPERT_NEWS:
		  		className = CopyDetailStrategyActivity.class.getName();
		  		break;
		  	case TYPE_LIVE_ACTIVITY:
		  		className = WebActivity.class.getName();
		  		break;
		  	default:
		  		className = ShowNewsActivity.class.getName();
		  		break;
		  }
		  return className;
	  }
  
	private Context context;
	private LayoutInflater inflater;
	private List<MainNewsInfo> newsList = new ArrayList<MainNewsInfo>();
	
	/**
	 * Formats hours and minutes only, so a row shows no date.
	 */
	SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
	
	private ImageLoader imageLoader;
	private DisplayImageOptions imageOptions;
	
	public MainNewsAdapter(Context context, List<MainNewsInfo> newsList){
		this.context = context;
		// Entries are copied, so the caller's list is never held directly.
		if(newsList!=null)this.newsList.addAll(newsList);
        inflater = LayoutInflater.from(context);
        initImageLoader(context);
	}
	
	/**
	 * With refresh true the list is replaced, with false it is appended to; null input changes
	 * nothing but still notifies.
	 */
	public void updateNews(List<MainNewsInfo> _newsList,boolean refresh){
		if(refresh){
			newsList.clear();
		}
		if(_newsList!=null)newsList.addAll(_newsList);
		this.notifyDataSetChanged();
	}
	
	public void clearNews(){
		newsList.clear();
		this.notifyDataSetChanged();
	}
	
	public void initImageLoader(Context context) {
		// Uses the library's shared singleton loader, not one passed in by the caller.
		imageLoader = ImageLoader.getInstance();
		imageOptions = ImageOptions.createOptions(context, AppConfig.getDefaultImage(context, true));
	}
	
	@Override
	public int getCount() {
		return newsList.size();
	}

	public MainNewsInfo getNewsInfo(int position) {
		return newsList.get(position);
	}
	
	@Override
	public Object getItem(int position) {
		return getNewsInfo(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MainNewsViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(LayoutRes.item_news_important, null);
			holder = new MainNewsViewHolder();
			holder.typeView = (TextView) convertView.findViewById(IdRes.news_imp_type);
			holder.timeView = (TextView) convertView.findViewById(IdRes.news_imp_time);
			holder.topFlagView = (TextView) convertView.findViewById(IdRes.news_top_flag);
			holder.titleView = (TextView) convertView.findViewById(IdRes.news_title);
			holder.lookupView = (TextView) convertView.findViewById(IdRes.news_lookup);
			holder.imageView = (ImageView) convertView.findViewById(IdRes.news_img);
			convertView.setTag(holder);
		} else {
			holder = (MainNewsViewHolder) convertView.getTag();
		}

		bindView(holder, newsList.get(position));
		return convertView;
	}
	
	/**
	 * Each view is null-checked, so a layout that lacks one of them still binds the rest.
	 */
	public void bindView(MainNewsViewHolder holder, MainNewsInfo info) {
		
		if (holder.typeView != null) {
			holder.typeView.setText(info.getTypeName());
		}
		
		if (holder.timeView != null) {
			// getCreateTime is taken as milliseconds since the epoch, which is what new Date(long)
			// expects.
			holder.timeView.setText(timeFormat.format(new Date(info.getCreateTime())));
		}
		
		if (holder.topFlagView != null) {
			// Only a value of exactly 1 shows the flag; GONE otherwise also removes the flag's
			// space from the row.
			if (info.getTop() == 1) {
				holder.topFlagView.setVisibility(View.VISIBLE);
			} else {
				holder.topFlagView.setVisibility(View.GONE);
			}
		}
		
		if (holder.titleView != null) {
			holder.titleView.setText(info.getTitle());
		}
		
		if (holder.imageView != null) {
			String url = info.getImage();
			// A null or empty URL hides the image view. Each bind sets visibility one way or the
			// other, so a recycled row does not keep the previous item's state.
			if (!TextUtils.isEmpty(url)) {
				holder.imageView.setVisibility(View.VISIBLE);
				imageLoader.displayImage(url, holder.imageView, imageOptions);
			} else {
				holder.imageView.setVisibility(View.GONE);
			}
		}
		
	}
	
    /**
     * Child views looked up once per inflated row and reused on later binds.
     */
    class MainNewsViewHolder {
        
        TextView typeView;
        TextView timeView;
        TextView topFlagView;
        TextView titleView;
        TextView lookupView;
        ImageView imageView;
        
    }

}
