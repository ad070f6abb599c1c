package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;

/**
 * Stand-in for the Umeng update SDK's agent. A check asks the stand-in server for the latest
 * version ({"versionCode":..,"version":..}) in the background and answers the listener on the
 * main thread: status 0 with that version when its code is above the app's own, 1 when it is not,
 * 3 when the server could not be asked.
 */
public class UmengUpdateAgent {

    private static final String LATEST_URL = "http://update.sdk.example/update/latest";

    private static UmengUpdateListener listener;

    public static void setUpdateAutoPopup(boolean popup) {
    }

    public static void setUpdateListener(UmengUpdateListener updateListener) {
        listener = updateListener;
    }

    public static void update(final Context context) {
        final UmengUpdateListener target = listener;
        if (target != null) {
            new AsyncTask<Void, Void, UpdateResponse>() {
                int status = 3;

                @Override
                protected UpdateResponse doInBackground(Void... params) {
                    try (InputStream in = new URL(LATEST_URL).openStream()) {
                        JSONObject latest = new JSONObject(new String(in.readAllBytes(), "UTF-8"));
                        int own = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
                        status = latest.getInt("versionCode") > own ? 0 : 1;
                        return new UpdateResponse(latest.getString("version"));
                    } catch (Exception e) {
                        return null;
                    }
                }

                @Override
                protected void onPostExecute(UpdateResponse response) {
                    target.onUpdateReturned(status, response);
                }
            }.execute();
        }
    }

    public static void showUpdateDialog(Context context, UpdateResponse response) {
        if (response != null) {
            new AlertDialog.Builder(context).setMessage(response.version).setPositiveButton(android.R.string.ok, null).show();
        }
    }
}
