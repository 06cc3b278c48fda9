/*
 * Runs one synchronous HTTP request through Retrofit and turns its JSON reply into a result
 * object. A subclass supplies the service interface class (T), builds the call from it in
 * createCall, and names the result class (RS). Callers set the parameters (RE) with setParams and
 * then call getResult. The OkHttp client is built once in the constructor, but a fresh Retrofit
 * instance is built on every executeRequest. A null from getResult means no params, no call, a
 * non-200 code or a rejected response.
 */
package app.launcher;

import app.core.ServerConfig;
import com.google.gson.Gson;
import java.io.IOException;
import java.security.KeyStore;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public abstract class BaseRequest<T, RE, RS> {

    private static String TAG = BaseRequest.class.getSimpleName();

    private Gson gson = new Gson();
    private Retrofit retrofit;
    private ResponseFilter responseFilter;
    private OkHttpClient client;

    public BaseRequest() {
        initClient();
    }


    /**
     * Builds the shared OkHttp client from an SSL socket factory whose trust managers come from
     * the platform default store, together with the default HTTPS hostname verifier.
     */
    private void initClient() {
        try {
            // 使用系统默认的证书校验
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();

            SSLContext sc = SSLContext.getInstance("SSL");
            sc.init(null, trustManagers, new SecureRandom());
            SSLSocketFactory factory = sc.getSocketFactory();
            client = new OkHttpClient().newBuilder().sslSocketFactory(factory).hostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier()).build();

        } catch (Exception e) {
            // Any setup exception is only logged, so client keeps its null default.
            Logger.log(TAG, e.getMessage());
        }
    }

    /**
     * Returns null without touching the network when params are unset or createCall returns null.
     */
    Response<ResponseBody> executeRequest() throws IOException {

        Response<ResponseBody> response = null;

        if (getParams() != null) {
            retrofit = new Retrofit.Builder().
                    baseUrl(ServerConfig.resolve("https://www.service.example")).client(client).addConverterFactory(ScalarsConverterFactory.create()).addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(RxJavaCallAdapterFactory.create()).build();

            Call<ResponseBody> call = createCall(retrofit.create(getServiceClass()));
            if (call != null) {
                // execute blocks the calling thread until the reply arrives, so on Android this
                // must run off the main thread.
                response = call.execute();
            }
        }
        return response;
    }

    RS getResult() throws IOException {

        RS result = null;

        Response<ResponseBody> response = executeRequest();

        // With no filter set, parsing depends only on isValid and a 200 code; a set filter must
        // return false from shouldParse for parsing to go ahead.
        if (response != null &&
                (responseFilter == null || !responseFilter.shouldParse(response)) && isValid(response) && response.code() == 200) {
            // string() reads the whole body into memory, and Gson maps it onto the class named by
            // getResultClass.
            result = gson.fromJson(response.body().string(), getResultClass());
        }

        return result;
    }

    /**
     * Hook for subclasses; the base version accepts every response.
     */
    boolean isValid(Response<ResponseBody> response) {
        return true;
    }


    public void setParams(RE re) {
        this.params = re;
    }

    public RE getParams() {
        return params;
    }
    abstract Call<ResponseBody> createCall(T service);

    public abstract Class<T> getServiceClass();

    public abstract Class<RS> getResultClass();

    RE params;
}
