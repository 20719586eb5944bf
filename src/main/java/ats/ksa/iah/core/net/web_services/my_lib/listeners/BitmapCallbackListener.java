/*
 * Told of a finished bitmap download, or of an error without details.
 */
package ats.ksa.iah.core.net.web_services.my_lib.listeners;

import android.graphics.Bitmap;

public interface BitmapCallbackListener {
    void onCompletedDownload(Bitmap bitmap);

    void onError();
}
