/*
 * Runs an HTTP GET in the background after a reachability check, then passes the body or an error
 * message to a CallbackListener from onPostExecute. The constructor rewrites the URL through
 * parseURL, which percent-encodes every path part after the first seven. As in the other tasks,
 * the result is a two-slot array with the error text in slot 0 and the body in slot 1. The Context
 * is used only to load the no-internet message.
 */
package ats.ksa.iah.core.net.web_services.my_lib;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Base64;

import ats.ksa.iah.core.net.web_services.my_lib.listeners.CallbackListener;
import ats.ksa.iah.patient.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLEncoder;

class GetTask extends AsyncTask<String, String, String[]> {

    String urlPath, username, password;
    int connectTimeout, readTimeout;
    CallbackListener callbackListener;
    Context context;

    // Constructor
    public GetTask(Context context, String urlPath, String username, String password, int connectTimeout, int readTimeout, CallbackListener callbackListener) {
        super();
        try {
            this.context = context;
            // If parseURL returns null, urlPath stays null; new URL(null) then throws in
            // doInBackground, and the exception text becomes the error result.
            this.urlPath = parseURL(urlPath);
            this.username = username;
            this.password = password;
            this.connectTimeout = connectTimeout;
            this.readTimeout = readTimeout;
            this.callbackListener = callbackListener;
        }
        catch (Exception e) {
        }
    }

    // Keeps the first seven path parts as they are and URL-encodes the rest
    public String  parseURL(String rawUrl) {
        try {
            String[] split = rawUrl.split("/");
            StringBuilder encodedUrl = new StringBuilder();
            // A URL with fewer than seven parts makes split[i] throw, and the method returns null.
            for (int i=0; i<7; i++) {
                encodedUrl.append(split[i] + "/");
            }
            for (int i=7; i<split.length; i++) {
                // URLEncoder uses form encoding, which turns spaces into "+", so "+" is swapped
                // for "%20". A literal "+" in a part is already "%2B" and stays as it is.
                encodedUrl.append(URLEncoder.encode(split[i], "utf-8").replace("+", "%20") + "/");
            }
            // Every part gets a trailing slash, so the result always ends in "/".
            return encodedUrl.toString();
        }
        catch (Exception e) {
            return null;
        }
    }

    @Override
    protected String[] doInBackground(String... params) {

        // The DNS lookup in isInternetAvailable blocks, which is acceptable here because this code
        // runs on the background thread.
        boolean internet = isInternetAvailable();
        if (!internet) {
            // With no reachability, the localized check_internet text becomes the error and no
            // connection is opened.
            return new String[]{context.getString(R.string.check_internet), null};
        }

        HttpURLConnection conn=null;
        try {
            conn = (HttpURLConnection)new URL(urlPath).openConnection();
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Content-length", "0");
            conn.setUseCaches(false);
            conn.setAllowUserInteraction(false);
            conn.setReadTimeout(readTimeout);
            conn.setConnectTimeout(connectTimeout);

            // Basic auth is sent only when both credentials are non-null; NO_WRAP keeps the header
            // on one line.
            if (username!=null && password!=null) {
                String userpass = username+":"+password;
                String basicAuth = "Basic "+ Base64.encodeToString(userpass.getBytes(),Base64.NO_WRAP);
                conn.setRequestProperty("Authorization", basicAuth);
            }

            conn.connect();

            // prase response data
            int response = conn.getResponseCode();
            // Only 200 and 201 are read as success; any other code is mapped by HttpStatusCode to
            // an error text.
            if (response==HttpURLConnection.HTTP_OK || response==HttpURLConnection.HTTP_CREATED) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuilder sb  = new StringBuilder();
                String readPartToAppend="";
                // Each line gets "\n" back after readLine strips it, so the body always ends in a
                // newline.
                while ((readPartToAppend=reader.readLine()) != null ){
                    sb.append(readPartToAppend + "\n");
                }
                reader.close();
                String textResponse=sb.toString();
                return new String[]{null, textResponse};
            }
            else {
                String err = HttpStatusCode.getDesc(response);
                return new String[]{err, null};
            }
        }
        catch (Exception e) {
            String exception_obj = e.toString();
            return  new String[]{exception_obj, null};
        }
        finally {
            // Returning from finally overrides the earlier result if disconnect fails.
            try {
                if (conn!=null)
                    conn.disconnect();
            }
            catch (Exception e) {
                return new String[]{"Could not close the connection!", null};
            }
        }
    }

    private boolean isInternetAvailable() {
        try {
            // Reachability means a DNS lookup of a fixed host succeeds; if the lookup throws, for
            // example with no network, the method returns false.
            InetAddress address = InetAddress.getByName("google.com");
            return !address.equals("");
        }
        catch (Exception e) {
            return false;
        }
    }

    @Override
    protected void onPostExecute(String[] result) {

        // after the background thread executes
        super.onPostExecute(result);
        // A null slot 0 means success, and slot 1 is passed to onResponse.
        if (result[0]!=null) {
            //failed to get data from server
            callbackListener.onFailure(result[0]);
        }
        else {
            callbackListener.onResponse(result[1]);
        }
    }// end of onPostExecute
}
