/*
 * Base class for one blocking JSON POST. A subclass supplies the Retrofit interface class, builds
 * the call from the stored request body, and names the class that Gson parses the reply into.
 * Callers set the body first and then call executeAndParse. It returns null when no body is set,
 * when no call is built, or when the reply fails its checks.
 */
package app.core;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public abstract class ApiRequest<T,RE,RS> extends BaseApiClient {

    private static String logTag = ApiRequest.class.getSimpleName();

    private com.google.gson.Gson converter = new com.google.gson.Gson();
    RE requestBody;
    private ResponseChecker responseValidator;

    public void setRequestBody(RE requestBody) {
        this.requestBody = requestBody;
    }

    public RE getRequestBody() {
        return requestBody;
    }

    abstract Call createCall(T api);

    /**
     * Returns null without touching the network when the body is unset. Otherwise it builds the
     * interface from the inherited retrofit instance and runs the call on the current thread.
     */
    Response<ResponseBody> createHttpClient() throws IOException {
        if (getRequestBody() == null)
            return null;

        Call call = createCall(retrofit.create(getRequestClass()));
        return call == null ? null : call.execute();
    }

    RS executeAndParse() throws IOException {
        Response<ResponseBody> serverResponse = createHttpClient();
        // Parsing happens only for HTTP 200 that passes isValid, which accepts everything unless a
        // subclass overrides it. string() reads the whole body into memory.
        if (serverResponse != null
                && (responseValidator == null || !responseValidator.isAcceptable(serverResponse))
                && isValid(serverResponse)
                && serverResponse.code() == 200) {
            String responseStr = serverResponse.body().string();
            return converter.fromJson(responseStr, getResponseClass());
        }

        return null;
    }

    boolean isValid(Response<ResponseBody> serverResponse) {
        return true;
    }

    public abstract Class<T> getRequestClass();

    public abstract Class<RS> getResponseClass();

}
