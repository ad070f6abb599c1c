/*
 * Shows a list of events; each row has a rounded image, a title, a date and a summary. The adapter
 * owns its list, which the constructor fills and updateEvents either replaces or extends. Images
 * go through the ImageLoader passed in, with display options built once in the constructor.
 * getView recycles rows through EventViewHolder.
 */
package me.gold.day.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.calrenor.day.entity.EventInfo;
import cn.calrenor.day.format.DensityUtil;
import cn.calrenor.day.model.ResourceIds.IdRes;
import cn.calrenor.day.model.ResourceIds.LayoutRes;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import me.gold.day.android.image.ImageOptions;
import me.gold.day.android.ui.liveroom.common.AppConfig;

public class EventInfoAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * Caller lists are copied into this one and never held directly.
	 */
	private List<EventInfo> events = new ArrayList<EventInfo>();
	private SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	
	private ImageLoader imageLoader;

	private DisplayImageOptions imageOptions;
	
	public EventInfoAdapter(Context context, List<EventInfo> events, ImageLoader imageLoader){
		this.context = context;
		if(events!=null)this.events.addAll(events);
		this.imageLoader = imageLoader;
        inflater = LayoutInflater.from(context);
        // Must run before any getView, because each bind passes imageOptions to the loader.
        initImageOptions();
	}
	
	public void initImageOptions() {
		// The 5 dp corner radius is converted to pixels for the current screen density.
		imageOptions = ImageOptions.createRoundedOptions(context, AppConfig.getDefaultImage(context, true), DensityUtil.dip2px(context, 5.0F));
	}

	public void updateEvents(List<EventInfo> eventInfos,boolean refresh){
		// With refresh true the contents are replaced, as on a reload; with false they are
		// appended, as when loading more. A null list adds nothing but still notifies.
		if(refresh){
			events.clear();
		}
		if(eventInfos!=null)events.addAll(eventInfos);
		this.notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return events.size();
	}

	public EventInfo getEvent(int position) {
		return events.get(position);
	}
	
	@Override
	public Object getItem(int position) {
		return getEvent(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EventViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(LayoutRes.item_event_info, null);
			holder = new EventViewHolder();
			holder.imageView = (ImageView) convertView.findViewById(IdRes.img);
			holder.titleView = (TextView) convertView.findViewById(IdRes.title);
			holder.timeView = (TextView) convertView.findViewById(IdRes.time);
			holder.descView = (TextView) convertView.findViewById(IdRes.desc);
			convertView.setTag(holder);
		} else {
			holder = (EventViewHolder) convertView.getTag();
		}
		
		EventInfo event = events.get(position);
		holder.titleView.setText(event.getTitle());
		try {
			// add_time must match yyyy-MM-dd HH:mm:ss, and only the date part is shown. If parsing
			// fails, the time text is cleared.
			holder.timeView.setText(dateFormat.format(dateTimeFormat.parse(event.getAdd_time())));
		} catch (Exception e1) {
			holder.timeView.setText("");
			e1.printStackTrace();
		}
		holder.descView.setText(event.getSummary()); // summary
		
		// Called on every bind with the row's own URL and the shared rounded options.
		imageLoader.displayImage(event.getImage_url(), holder.imageView, imageOptions);
		return convertView;
	}
	
    /**
     * Child views looked up once per inflated row and reused on later binds.
     */
    class EventViewHolder {
        
        ImageView imageView;//img
        TextView titleView;
        TextView timeView; // add_time
        TextView descView; // summary
        
    }

}
