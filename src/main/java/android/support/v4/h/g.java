/*
 * Loads a Bitmap on a background thread and reports the outcome to a print-layout callback.
 * doInBackground hands off to a(Uri...), which calls d.access$3800 with two fields of the outer
 * object e; onPostExecute then runs a(Bitmap) on the main thread, and onCancelled runs b(Bitmap).
 * The cancel listener h is attached to signal a in onPreExecute, before the background step
 * starts.
 */
package android.support.v4.h;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.CancellationSignal;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;

import java.io.FileNotFoundException;

class g extends AsyncTask {
    final android.support.v4.h.f e;
    final CancellationSignal a;

    final PrintAttributes b;

    final PrintAttributes c;

    final PrintDocumentAdapter.LayoutResultCallback d_3;

    g(f outer, CancellationSignal cancellationSignal, PrintAttributes attributes, PrintAttributes otherAttributes, PrintDocumentAdapter.LayoutResultCallback callback) {
        this.e = outer;
        this.a = cancellationSignal;
        this.b = attributes;
        this.c = otherAttributes;
        this.d_3 = callback;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return this.a((Uri[]) params);
    }

    @Override
    protected void onCancelled(Object result) {
        this.b((Bitmap) result);
    }

    @Override
    protected void onPostExecute(Object result) {
        this.a((Bitmap) result);
    }

    @Override
    protected void onPreExecute() {
        this.a.setOnCancelListener(new h(this));
    }

    protected Bitmap a(Uri... uris) {
        Bitmap bitmap = null;

        try {
            bitmap = android.support.v4.h.d.access$3800(this.e.g, this.e.d_3, 3500);
        } catch (FileNotFoundException ignored) {
            // the bitmap stays null and the layout is reported as failed
        }

        return bitmap;
    }

    protected void a(Bitmap bitmap) {
        super.onPostExecute(bitmap);
        // Stored even when null, so a failed load also sets e.b to null.
        this.e.b = bitmap;
        if (bitmap != null) {
            PrintDocumentInfo info = (new PrintDocumentInfo.Builder(this.e.c)).setContentType(1).setPageCount(1).build();
            // True only when b and c differ; equal attribute sets pass false, telling the print
            // framework the earlier layout still holds.
            boolean changed = !this.b.equals(this.c);
            this.d_3.onLayoutFinished(info, changed);
        } else {
            this.d_3.onLayoutFailed(null);
        }

    }

    protected void b(Bitmap bitmap) {
        this.d_3.onLayoutCancelled();
    }
}
