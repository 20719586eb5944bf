/*
 * Downloads one image on a background thread, decodes it into a Bitmap and reports to a listener
 * from onPostExecute. doInBackground ignores its arguments and uses the URL and timeouts given to
 * the constructor. A non-200 status, any exception or an undecodable stream all give null, which
 * becomes onError; any other result goes to onCompletedDownload.
 */
package ats.ksa.iah.core.net.web_services.my_lib;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import ats.ksa.iah.core.net.web_services.my_lib.listeners.BitmapCallbackListener;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class DowlnoadImageTask extends AsyncTask<String, String, Bitmap> {

    String urlPath;
    int connectTimeout, readTimeout;
    BitmapCallbackListener callbackListener;

    // Constructor
    public DowlnoadImageTask(String urlPath,int connectTimeout,int readTimeout,BitmapCallbackListener callbackListener) {
        super();
        this.urlPath = urlPath;
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
        this.callbackListener = callbackListener;
    }

    @Override
    protected Bitmap doInBackground(String... params) {

        HttpURLConnection conn=null;
        try {
            conn = (HttpURLConnection)new URL(urlPath).openConnection();
            conn.setConnectTimeout(connectTimeout);
            conn.setReadTimeout(readTimeout);
            int response = conn.getResponseCode();
            // Only status 200 counts; any other code, including 201, returns null.
            if (response == HttpURLConnection.HTTP_OK) {
                InputStream is = conn.getInputStream();
                if (is != null){
                    // decodeStream returns null when the bytes are not a decodable image, and that
                    // case also ends in onError.
                    Bitmap thumbnail = BitmapFactory.decodeStream(is);
                    return thumbnail;
                } else {
                    return null;
                }
            } else {
                return null;
            }
        }
        catch (Exception e) {
            return null;
        }
        finally {
            // The connection is dropped on every path, including after a successful decode.
            if (conn!=null)
                conn.disconnect();
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        // after the background thread executes
        super.onPostExecute(bitmap);
        if (bitmap==null) {
            //fail
            callbackListener.onError();
        }
        else {
            //success
            callbackListener.onCompletedDownload(bitmap);
        }
    }// end of onPostExecute
}
