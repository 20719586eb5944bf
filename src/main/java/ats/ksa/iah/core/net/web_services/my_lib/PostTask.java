/*
 * Sends a request body by HTTP POST on a background thread and passes the response text or an
 * error message to a CallbackListener from onPostExecute. The body comes from the params field set
 * in the constructor; doInBackground ignores the varargs given to execute. As in the GET tasks,
 * the result is a two-slot array with the error in slot 0 and the body in slot 1.
 */
package ats.ksa.iah.core.net.web_services.my_lib;

import android.os.AsyncTask;
import android.util.Base64;

import ats.ksa.iah.core.net.web_services.my_lib.listeners.CallbackListener;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class PostTask extends AsyncTask<String, String, String[]> {

    /**
     * params is the raw request body. A null value makes getBytes throw, and the exception text
     * becomes the error result.
     */
    String urlPath, params, username, password;
    int connectTimeout, readTimeout;
    CallbackListener callbackListener;

    // Constructor
    public PostTask(String urlPath, String params, String username, String password, int connectTimeout, int readTimeout, CallbackListener callbackListener) {
        super();
        this.urlPath = urlPath;
        this.params = params;
        this.username = username;
        this.password = password;
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
        this.callbackListener = callbackListener;
    }

    @Override
    protected String[] doInBackground(String... params) {

        HttpURLConnection conn=null;
        try {
            conn = (HttpURLConnection)new URL(urlPath).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            // setDoOutput must be enabled before getOutputStream, or the connection refuses to
            // open an output stream.
            conn.setDoOutput(true);

            conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            conn.setRequestProperty("Accept", "application/json");

            if (username!=null && password!=null) {
                String userpass = username+":"+password;
                String basicAuth = "Basic "+ Base64.encodeToString(userpass.getBytes(),Base64.NO_WRAP);
                conn.setRequestProperty("Authorization", basicAuth);
            }

            // Opening the output stream connects to the server, so every header must be set before
            // this point.
            OutputStream os = conn.getOutputStream();
            // The body is encoded as UTF-8 to match the charset declared in Content-Type.
            os.write(this.params.getBytes("UTF-8"));
            os.close();

            // prase response data
            int response = conn.getResponseCode();
            // Only 200 and 201 are read as success; for any other code, no response body is read.
            if (response==HttpURLConnection.HTTP_OK || response==HttpURLConnection.HTTP_CREATED) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuilder sb  = new StringBuilder();
                String readPartToAppend="";
                // readLine drops line endings, so each line gets "\n" back and the text always
                // ends in a newline.
                while ((readPartToAppend=reader.readLine()) != null ){
                    sb.append(readPartToAppend + "\n");
                }
                reader.close();
                String textResponse=sb.toString();
                return new String[]{null, textResponse};
            }
            else {
                // HttpStatusCode supplies the description that is passed on as the error.
                String err = HttpStatusCode.getDesc(response);
                return new String[]{err, null};
            }
        }
        catch (Exception e) {
            String exception_obj = e.toString();
            return  new String[]{exception_obj, null};
        }
        finally {
            // A return inside finally overrides the earlier result, so a failed disconnect reports
            // an error even after a good response.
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
        // A non-null slot 0 means failure; otherwise slot 1, the body, goes to onResponse.
        if (result[0]!=null) {
            //failed to get data from server
            callbackListener.onFailure(result[0]);
        }
        else {
            callbackListener.onResponse(result[1]);
        }
    }// end of onPostExecute
}
