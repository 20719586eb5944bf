/*
 * Builds one Retrofit implementation of APIInterface on first use and keeps it in a static
 * singleton. The constructor reads three '#'-separated base addresses from Settings, then
 * assembles an OkHttp client with 60-second read and connect timeouts, the unauthorized
 * interceptor, and body logging plus Chuck inspection only in debuggable builds. Both static
 * accessors create the instance first, which also loads the PDF and image bases.
 */
package ats.ksa.iah.core.net;

import ats.ksa.iah.core.activities.IAHApplication;
import ats.ksa.iah.core.preferences.Settings;
import ats.ksa.iah.core.net.unautherized.UnauthorizedInterceptor;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.readystatesoftware.chuck.ChuckInterceptor;

import android.content.pm.ApplicationInfo;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class ApiCaller {
    private static ApiCaller instance;
    private APIInterface requestApi;

    private static String BASE_API_URL="https://services.example:8080/integration-services/webresources/";
    private static String BASE_PDF_URL = "http://services.example:8085/";
    /**
     * Public and read directly; it holds the Settings value only after an ApiCaller has been
     * constructed.
     */
    public static String BASE_IMG_URL = "https://services.example:8080/img/queing_picts/";

    private ApiCaller(){
        // Needs at least three parts (API, PDF, image); fewer throw
        // ArrayIndexOutOfBoundsException.
        String[] paths = Settings.getInstance(IAHApplication.getContext()).getCurrentServerPaths().split("#");
        BASE_API_URL = paths[0];
        BASE_PDF_URL = paths[1];
        BASE_IMG_URL = paths[2];
        boolean debuggable = (IAHApplication.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(debuggable ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);

        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .readTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(60, TimeUnit.SECONDS)
                .addInterceptor(interceptor)
                .addInterceptor(new UnauthorizedInterceptor());
        if (debuggable)
            builder.addInterceptor(new ChuckInterceptor(IAHApplication.getContext()));
        OkHttpClient client = builder.build();

        Gson gson = new GsonBuilder().setLenient().create();
        // Scalars is registered first so it claims String types; Gson handles all others.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_API_URL)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(client)
                .build();
        requestApi = retrofit.create(APIInterface.class);
    }

    public static APIInterface getRequestApi(){
        if (instance==null)
            instance=new ApiCaller();
        return instance.requestApi;
    }

    public static String generatePdfUrl(String path){
        if (instance==null)
            instance=new ApiCaller();
        return BASE_PDF_URL + path;
    }
}
