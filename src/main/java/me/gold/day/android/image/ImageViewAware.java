/*
 * Adapts an ImageView to the image loader's ViewAware contract, but puts every loaded image into
 * the view's background instead of its image content. When layout reports no size, width and
 * height fall back to the ImageView's private maximum-size fields, which readFieldLimit reads by
 * reflection. The scale type comes from the live view while it is still referenced.
 */
package me.gold.day.android.image;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.ViewAware;
import com.nostra13.universalimageloader.utils.L;

import java.lang.reflect.Field;

public class ImageViewAware extends ViewAware {
    
    @Override
    public View getWrappedView() {
    	return getImageView();
    }

    public ImageViewAware(ImageView imageView) {
        super(imageView);
    }

    public ImageViewAware(ImageView imageView, boolean wrapWrapContent) {
        super(imageView, wrapWrapContent);
    }

   
    @Override
    public int getWidth() {
        int width = super.getWidth();
        // A size of zero or less means the view has not been measured yet, so the maximum width is
        // tried; if the view was collected, the superclass value is returned as is.
        if (width <= 0) {
            ImageView imageView = (ImageView) viewRef.get();
            if (imageView != null) {
                width = readFieldLimit(imageView, "mMaxWidth");
            }
        }
        return width;
    }

    @Override
    public int getHeight() {
        int height = super.getHeight();
        // Same fallback as getWidth, using the maximum height.
        if (height <= 0) {
            ImageView imageView = (ImageView) viewRef.get();
            if (imageView != null) {
                height = readFieldLimit(imageView, "mMaxHeight");
            }
        }
        return height;
    }

    @Override
    protected void setImageDrawableInto(Drawable drawable, View view) {
        view.setBackgroundDrawable(drawable);
    }

	@SuppressWarnings("deprecation")
	@Override
    protected void setImageBitmapInto(Bitmap bitmap, View view) {
       // The constructor without Resources is deprecated, hence the suppression; the result is set
       // as the background, as in setImageDrawableInto.
       BitmapDrawable bd = new BitmapDrawable(bitmap);
       if(bd !=null){
    	   view.setBackgroundDrawable(bd);
       } 
    }

    /**
     * Reads <b>private</b> int field value of given ImageView.<br>
     * Returns 0 unless the value is a positive limit.<br>
     * Suppresses any exception.
     */
    private static int readFieldLimit(Object object, String fieldName) {
        int value = 0;
        try {
            // The field is looked up on ImageView itself, not on the object's runtime class, so
            // subclasses still resolve it; a missing field ends in the catch and gives 0.
            Field field = ImageView.class.getDeclaredField(fieldName);
            field.setAccessible(true);
            int fieldValue = (Integer) field.get(object);

            // Integer.MAX_VALUE counts as no limit and gives 0, like zero or negative values.
            if (fieldValue > 0 && fieldValue < Integer.MAX_VALUE) {
                value = fieldValue;
            }
        } catch (Exception e) {
            L.e(e);
        }
        return value;
    }

    @Override
    public ViewScaleType getScaleType() {
        // Once the view has been garbage collected, the superclass default is used.
        ImageView imageView = (ImageView) viewRef.get();
        if (imageView != null) {
            return ViewScaleType.fromImageView(imageView);
        }
        return super.getScaleType();
    }

	public ImageView getImageView() {
		return (ImageView) super.getWrappedView();
	}
	
	
}
