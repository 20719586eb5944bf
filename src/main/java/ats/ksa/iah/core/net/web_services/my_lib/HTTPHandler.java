/*
 * Provides one shared entry point for GET requests whose text response is parsed into a JSONArray,
 * a JSONObject or a string, plus a bitmap download. Each call starts a new GetTask or
 * DowlnoadImageTask and wraps the task's raw callback in a typed listener. Because of that
 * wrapping, parse errors arrive through the same onFailure path as network errors. The shared
 * instance holds the Context, the timeouts and the basic-auth credentials passed to every GetTask.
 */
package ats.ksa.iah.core.net.web_services.my_lib;

import android.content.Context;
import android.graphics.Bitmap;

import ats.ksa.iah.core.net.web_services.my_lib.listeners.ArrayCallbackListener;
import ats.ksa.iah.core.net.web_services.my_lib.listeners.BitmapCallbackListener;
import ats.ksa.iah.core.net.web_services.my_lib.listeners.CallbackListener;
import ats.ksa.iah.core.net.web_services.my_lib.listeners.ObjectCallbackListener;
import ats.ksa.iah.core.net.web_services.my_lib.listeners.StringCallbackListener;

import org.json.JSONArray;
import org.json.JSONObject;

public class HTTPHandler {

    /**
     * Created on first use and never replaced, so Context arguments passed on later calls are
     * ignored.
     */
    private static HTTPHandler obj = null;

    /**
     * Both values are in milliseconds, so 200000 is 200 seconds; they apply only to GetTask calls.
     */
    private int connectTimeout=200000, readTimeout=200000;

    /**
     * These credentials are always non-null, so GetTask sends a Basic Authorization header on
     * every request.
     */
    private String authUserName = "YOUR_AUTH_USERNAME";
    private String authPassword = "YOUR_AUTH_PASSWORD";
    private Context context;

    private HTTPHandler(Context context) {
        this.context = context;
    }

    /**
     * Not synchronized; the Context from the first call is kept in the static field.
     */
    public static HTTPHandler getInstance(Context context) {
        if (obj ==null)
            obj = new HTTPHandler(context);
        return obj;
    }

    public void getRequestJSONArray(String url, ArrayCallbackListener callback) {
        new GetTask(context, url, authUserName, authPassword,connectTimeout,readTimeout, new CallbackListener() {
            @Override
            public void onFailure(String exception) {
                callback.onFailure(exception);
            }

            @Override
            public void onResponse(String result) {
                try {
                    // An empty or non-array body makes the JSONArray constructor throw, and the
                    // exception text is reported through onFailure.
                    JSONArray jsonArray = new JSONArray(result);
                    callback.onResponse(jsonArray);
                }
                catch (Exception e) {
                    callback.onFailure(e.toString());
                }

            }
        }).execute();
    }

    public void getRequestJSONObject(String url, ObjectCallbackListener callback) {
        new GetTask(context, url,authUserName, authPassword,connectTimeout,readTimeout, new CallbackListener() {
            @Override
            public void onFailure(String exception) {
                callback.onFailure(exception);
            }

            @Override
            public void onResponse(String result) {
                try {
                    // A body that is not a JSON object throws here and ends in onFailure, just as
                    // a network error would.
                    JSONObject jsonObject = new JSONObject(result);
                    callback.onResponse(jsonObject);
                }
                catch (Exception e) {
                    callback.onFailure(e.toString());
                }
            }
        }).execute();
    }

    public void getRequestString(String url, StringCallbackListener callback) {
        new GetTask(context, url,authUserName, authPassword,connectTimeout,readTimeout, new CallbackListener() {
            @Override
            public void onFailure(String exception) {
                callback.onFailure(exception);
            }

            @Override
            public void onResponse(String result) {
                try {
                    // All newlines are removed, including the one GetTask appends to each line, so
                    // "ok\n" becomes "ok".
                    String s = result.replace("\n","");
                    callback.onResponse(s);
                }
                catch (Exception e) {
                    callback.onFailure(e.toString());
                }
            }
        }).execute();
    }

    public void downloadBitmapImage(String url, BitmapCallbackListener callback) {
        // Image downloads send no credentials and use a 5000 ms connect timeout and a 15000 ms
        // read timeout; the wrapper only forwards both outcomes.
        new DowlnoadImageTask(url, 5000,15000, new BitmapCallbackListener() {
            @Override
            public void onCompletedDownload(Bitmap bitmap) {
                callback.onCompletedDownload(bitmap);
            }

            @Override
            public void onError() {
                callback.onError();
            }
        }).execute();
    }

}
