/*
 * Opens ProductDetailActivity for the Optional stored as the clicked view's tag, passing that
 * object and its treaty code as extras.
 */
package me.gold.day.android.ui.fragment;

import android.content.Intent;
import android.view.View;

import cn.calrenor.day.entity.Optional;

import me.gold.day.android.ui.ProductDetailActivity;

class ProductClickListener implements View.OnClickListener {

    final HomeFragment2 parent;

    ProductClickListener(HomeFragment2 parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View view) {
        Optional optional = (Optional) view
                .getTag();
        // Views without an Optional tag are ignored. Passing the object to putExtra only compiles
        // if Optional is Serializable or Parcelable.
        if (optional != null) {
            Intent intent = new Intent(parent.context,
                    ProductDetailActivity.class);
            intent.putExtra("object", optional);
            intent.putExtra("code", optional.getTreaty());
            parent.context.startActivity(intent);
        }
    }
}
