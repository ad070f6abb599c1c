/*
 * Grid adapter for one folder's photos. The item "takePhoto" becomes a camera tile wired to
 * TakePhotoClickListener. Every other item is a file name under dirPath, shown as a thumbnail and
 * wired to PhotoClickListener. Both listeners read context and dirPath from this adapter.
 */
package me.gold.day.android.image.photochoice;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

import cn.calrenor.day.model.ResourceIds;
import me.gold.day.android.image.photochoice.base.BaseListAdapter;
import me.gold.day.android.image.photochoice.base.ViewHolder;

public class PhotoGridAdapter extends BaseListAdapter<String> {

    Context context;
    String dirPath;
    
    
    public PhotoGridAdapter(Context context, List<String> list, int layoutId, String dirPath) {
        super(context, list, layoutId);
        this.dirPath = dirPath;
        this.context = context;
    }

    @Override
    public void convert(ViewHolder viewHolder, String item) {
    	if("takePhoto".equals(item)){
    		viewHolder.setImageResource(ResourceIds.IdRes.id_item_image, ResourceIds.DrawableRes.ic_take_photo);
    		viewHolder.getView(ResourceIds.IdRes.id_item_select).setVisibility(View.GONE);
    		((ImageView) viewHolder.getView(ResourceIds.IdRes.id_item_image)).setOnClickListener(new TakePhotoClickListener(this));
    	}else {
	    	// Row views are recycled, so this branch resets what the camera branch changed: the
	    	// image, the selection mark's visibility and the color filter.
	    	viewHolder.setImageResource(ResourceIds.IdRes.id_item_image, ResourceIds.DrawableRes.pictures_no);
	        viewHolder.setImageResource(ResourceIds.IdRes.id_item_select, ResourceIds.DrawableRes.picture_unselected);
	    	// The placeholder set above shows until the image loaded from the joined path replaces
	    	// it.
	    	viewHolder.setImageByUrl(ResourceIds.IdRes.id_item_image, dirPath + "/" + item);
	    	ImageView mImageView = (ImageView) viewHolder.getView(ResourceIds.IdRes.id_item_image);
            ImageView mSelect = (ImageView) viewHolder.getView(ResourceIds.IdRes.id_item_select);
            mSelect.setVisibility(View.VISIBLE);
            mImageView.setColorFilter(null);
            mImageView.setOnClickListener(new PhotoClickListener(this, item));
    	}
    }
}
