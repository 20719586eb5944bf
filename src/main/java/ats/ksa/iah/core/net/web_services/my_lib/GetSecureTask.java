/*
 * Runs an HTTPS GET in the background and passes the body or an error text to a CallbackListener
 * from onPostExecute. The result travels as a two-slot array: slot 0 holds an error message and
 * slot 1 holds the body. The URL must use https, because the connection is cast to
 * HttpsURLConnection; a plain http URL makes the cast throw, which is caught and reported as an
 * error.
 */
package ats.ksa.iah.core.net.web_services.my_lib;

import android.os.AsyncTask;
import android.util.Base64;

import ats.ksa.iah.core.net.web_services.my_lib.listeners.CallbackListener;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

class GetSecureTask extends AsyncTask<String, String, String[]> {

    String urlPath, username, password;
    int connectTimeout, readTimeout;
    CallbackListener callbackListener;

    // Constructor
    public GetSecureTask(String urlPath, String username, String password, int connectTimeout, int readTimeout, CallbackListener callbackListener) {
        super();
        this.urlPath = urlPath;
        this.username = username;
        this.password = password;
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
        this.callbackListener = callbackListener;
    }

    @Override
    protected String[] doInBackground(String... params) {

        HttpsURLConnection conn=null;
        try {
            conn = (HttpsURLConnection)new URL(urlPath).openConnection();
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Content-length", "0");
            conn.setUseCaches(false);
            conn.setAllowUserInteraction(false);
            conn.setReadTimeout(readTimeout);
            conn.setConnectTimeout(connectTimeout);

            // Basic auth is added only when both name and password are non-null. For example, "u"
            // and "p" give the header value "Basic dTpw".
            if (username!=null && password!=null) {
                String userpass = username+":"+password;
                // NO_WRAP keeps the encoded value on one line, because a line break inside a
                // header value would break the header.
                String basicAuth = "Basic "+ Base64.encodeToString(userpass.getBytes(),Base64.NO_WRAP);
                conn.setRequestProperty("Authorization", basicAuth);
            }

            conn.connect();

            // prase response data
            int response = conn.getResponseCode();
            // Both 200 and 201 count as success.
            if (response==HttpURLConnection.HTTP_OK || response==HttpURLConnection.HTTP_CREATED) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuilder sb  = new StringBuilder();
                String readPartToAppend="";
                while ((readPartToAppend=reader.readLine()) != null ){
                    // readLine strips line endings, so each line gets "\n" back. The body
                    // therefore always ends in a newline: "a\r\nb" comes back as "a\nb\n".
                    sb.append(readPartToAppend + "\n");
                }
                reader.close();
                String textResponse=sb.toString();
                return new String[]{null, textResponse};
            }
            else {
                // Any other code is turned into a description by HttpStatusCode and passed on as
                // the error.
                String err = HttpStatusCode.getDesc(response);
                return new String[]{err, null};
            }
        }
        catch (Exception e) {
            String exception_obj = e.toString();
            return  new String[]{exception_obj, null};
        }
        finally {
            // A return inside finally replaces any earlier result, so a failure while
            // disconnecting reports an error even after a good response.
            try {
                if (conn!=null)
                    conn.disconnect();
            }
            catch (Exception e) {
                return new String[]{"Could not close the connection!", null};
            }
        }
    }

    @Override
    protected void onPostExecute(String[] result) {

        // after the background thread executes
        super.onPostExecute(result);
        // The callback is chosen by slot 0 alone; when it is null, slot 1 goes to onResponse.
        if (result[0]!=null) {
            //failed to get data from server
            callbackListener.onFailure(result[0]);
        }
        else {
            callbackListener.onResponse(result[1]);
        }
    }// end of onPostExecute
}
