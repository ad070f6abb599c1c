/*
 * Caches child-view lookups in a SparseArray stored as the parent view's tag, so repeated
 * findCachedView calls for one id skip findViewById. The parent's tag must hold nothing else,
 * because it is cast to SparseArray.
 */
package me.gold.day.android.tools;

import android.util.SparseArray;
import android.view.View;

/**
 * 轻量级视图缓存，提高View find速度
 */
public class ViewCache {

    /**
     * 从view的tag缓存中查找子view，未缓存时通过findViewById查找并缓存
     * @param view
     * @param id 要查找的view id
     */
    @SuppressWarnings("unchecked")
    public static <T extends  View> T findCachedView(View view, int id) {
        @SuppressWarnings("rawtypes")
        SparseArray cache = (SparseArray)view.getTag();
        if (cache == null) {
            cache = new SparseArray();
            view.setTag(cache);
        }

        View newView = (View) cache.get(id);
        // A null lookup is stored as well, so the next call for that id searches again.
        if (newView == null) {
            newView = view.findViewById(id);
            cache.put(id, newView);
        }
        return (T) newView;
    }
}
