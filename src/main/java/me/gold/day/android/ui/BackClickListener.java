/*
 * Closes the owning ProductManagerActivity by calling finish on it whenever a view with this
 * listener is tapped.
 */
package me.gold.day.android.ui;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final ProductManagerActivity activity;

    BackClickListener(
            ProductManagerActivity productManagerActivity) {
        activity = productManagerActivity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
