/*
 * One page of the home news slideshow: a title, an image, and a row of dots that marks this page's
 * place among all slides. newInstance puts the values in the arguments Bundle, and onViewCreated
 * reads them back to build the view and start the image load. reloadImage depends on onViewCreated
 * having set imageLoader and imageView first.
 */
package me.gold.day.android.ui.fragment.news;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import cn.calrenor.day.format.DensityUtil;
import cn.calrenor.day.model.ResourceIds;
import me.gold.day.android.base.BaseFragment;
import me.gold.day.android.image.ImageOptions;
import me.gold.day.android.ui.liveroom.common.AppConfig;
import me.gold.day.android.ui.liveroom.common.LogUtil;

/**
 * 首页——资讯幻灯片
 */
public class GlobalSlideFragment extends BaseFragment{

    private TextView titleView;
    private ImageView imageView;
    String tag = "GSlideFragment";

    /**
     * 获取实例
     * @param id 主题标识
     * @param title 标题
     * @param uri 图片url
     * @param i 当前序号
     * @param total 总数
     */
    public static GlobalSlideFragment newInstance(String id,String title,String uri, int i, int total) {
        // Values go into the arguments rather than fields, so they are there again if the
        // framework recreates the fragment.
        GlobalSlideFragment instance = new GlobalSlideFragment();
        Bundle bundle = new Bundle();
        bundle.putString("nid", id);
        bundle.putString("node_title", title);
        bundle.putString("file_managed_file_usage_uri",uri);
        bundle.putInt("num", i);
        bundle.putInt("size", total);
        instance.setArguments(bundle);
        return instance;
    }
	private ImageLoader imageLoader;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(ResourceIds.LayoutRes.global_slide_topview, container, false);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		titleView = (TextView)view.findViewById(ResourceIds.IdRes.title);
		imageView = (ImageView)view.findViewById(ResourceIds.IdRes.imageView);
		imageLoader = ImageLoader.getInstance();
        // A total of 0 draws no dots. The index i picks which dot gets the selected drawable.
        int total = getArguments().getInt("size");
        int i = getArguments().getInt("num");
        LinearLayout dl = (LinearLayout)view.findViewById(ResourceIds.IdRes.dotlayout);
        if (null != dl) {
            // Each dot is 8 dp square with 2 dp on both sides, converted to pixels for this
            // screen.
            int lrPadding = DensityUtil.dip2px(getActivity(),2);
           for (int m = 0; m < total; m++) {
              TextView child = new TextView(getActivity());
              LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dip2px(getActivity(),8), DensityUtil.dip2px(getActivity(),8));
              params.setMargins(lrPadding, 0, lrPadding, 0);
              child.setLayoutParams(params);
              // Every slide draws the full dot row with its own dot selected, so switching pages
              // looks like the selection moving along the row.
              if (m == i) {
                  child.setBackgroundDrawable(getResources().getDrawable(ResourceIds.DrawableRes.viewpager_dotview_selected));
              }
              else
                  child.setBackgroundDrawable(getResources().getDrawable(ResourceIds.DrawableRes.viewpager_dotview_normal));
              dl.addView(child);
           }
        }
        titleView.setText(getArguments().getString("node_title"));
        String url = getArguments().getString("file_managed_file_usage_uri");
        // Uses the app's default image as the placeholder while the URL loads.
        imageLoader.displayImage(url, imageView, ImageOptions.createOptions(getActivity(), AppConfig.getDefaultImageRes(getActivity(),true)));

        imageView.setOnClickListener(new SlideImageClickListener(this));
	}

    /**
     * Called by the news pager when this page is selected. It displays the same URL again with the
     * same options as the first load.
     */
    public void reloadImage() {
        String nurl = getArguments().getString("file_managed_file_usage_uri");
        LogUtil.logError(tag, "url=" + nurl);
        imageLoader.displayImage(nurl,imageView,ImageOptions.createOptions(getActivity(), AppConfig.getDefaultImageRes(getActivity(),true)));
    }

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	
	
}
