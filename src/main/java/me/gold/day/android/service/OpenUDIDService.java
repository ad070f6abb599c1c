/*
 * Gives every client that binds a fresh OpenUDIDBinder wrapping this service.
 */
package me.gold.day.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Service that OpenUDID clients bind to.
 */
public class OpenUDIDService extends Service {
    @Override
    public IBinder onBind(final Intent intent) {
        return new OpenUDIDBinder(this);
    }
}
