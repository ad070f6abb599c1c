/*
 * Opens WebActivity for the owning AboutUsActivity, using the text shown in its official-site view
 * as the URL. The page title is the activity's official-site label with full-width colons removed.
 * When that label is null, a default is written back into the activity first.
 */
package me.gold.day.android.ui;

import android.content.Intent;
import android.view.View;

class AboutUsWebClickListener implements View.OnClickListener {
  final AboutUsActivity activity;

  final int type;

  AboutUsWebClickListener(AboutUsActivity a, int t) {
    this.activity = a;
    this.type = t;
  }

  @Override
  public void onClick(View v) {
    Intent i = new Intent(activity, WebActivity.class);
    i.putExtra("url", activity.officialSiteView.getText().toString());

    // The null check has to run before replace(), which would otherwise throw a
    // NullPointerException. The fallback stays stored in the activity for later clicks.
    if (activity.officialSiteText == null)
      activity.officialSiteText = "官网";
    String title = activity.officialSiteText.replace("：", "");
    if (type == 9) {
      i.putExtra("title", title);
    } else if (type == 11) {
      i.putExtra("title", title);
    } else if (type == 12) {
      i.putExtra("title", title);
    } else {
      i.putExtra("title", title);
    }
    activity.startActivity(i);
  }
}
