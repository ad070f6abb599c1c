/*
 * Looks up a product from the "subKey" intent extra in the background, opens its detail page, and
 * then finishes the LoadDataActivity in every case. loadProduct parses the key with PushAlarmUtil
 * and looks up the treaty code in the local OptionalDao. If the product is not stored locally, it
 * falls back to DataUtils.fetchOptional. The progress view is shown in onPreExecute and hidden in
 * showProduct, both on the UI thread.
 */
package me.gold.day.android.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

import cn.calrenor.day.dao.OptionalDao;
import cn.calrenor.day.entity.Optional;

import me.gold.day.android.c.DataUtils;
import me.gold.day.android.tools.PushAlarmUtil;
import me.gold.day.android.ui.liveroom.common.LogUtil;
import me.gold.day.android.ui.liveroom.util.StringUtils;

class LoadDataTask extends AsyncTask<Void, Optional, Optional> {
  final LoadDataActivity activity;

  LoadDataTask(LoadDataActivity a) {
    this.activity = a;
  }

  @Override
  protected Optional doInBackground(Void... params) {
    return loadProduct(params);
  }

  @Override
  protected void onPostExecute(Optional result) {
    showProduct(result);
  }

  @Override
  protected void onPreExecute() {
    super.onPreExecute();
    if (activity.progressView != null) {
      activity.progressView.setVisibility(View.VISIBLE);
    }
  }

  protected Optional loadProduct(Void... p) {
    Optional op = null;
    try {
      String subKey = activity.getIntent().getStringExtra("subKey");
      // A missing or blank key skips every lookup. The null result then shows the failure toast.
      if (subKey != null && subKey.trim().length() > 0) {

        Optional param = PushAlarmUtil.parseOptional(subKey);
        if (param != null) {
          LogUtil.logError("LoadDataActivity", "code=" + param.getTreaty());
          // A null treaty code is replaced by a default before the local lookup, so the DAO never
          // receives null.
          op = new OptionalDao(activity.activity).getOptionalByTreaty(StringUtils.valueOrDefault(param.getTreaty(), ""));
          if (op == null) {
            // The remote fetch runs only when the local store has no matching product.
            op = DataUtils.fetchOptional(activity.activity, param);
          }
        }
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    return op;
  }

  protected void showProduct(Optional result) {
    // AsyncTask's default onPostExecute does nothing, so this super call has no effect.
    super.onPostExecute(result);
    if (activity.progressView != null) {
      activity.progressView.setVisibility(View.GONE);
    }

    if (result != null) {
      Intent i = new Intent(activity.activity, ProductDetailActivity.class);
      i.putExtra("object", result);
      i.putExtra("code", result.getTreaty());
      activity.startActivity(i);
    } else {
      activity.showCusToast("数据加载失败！");
    }

    // The activity finishes in both outcomes, so this screen closes whether or not the detail page
    // opened.
    activity.finish();
  }
}
