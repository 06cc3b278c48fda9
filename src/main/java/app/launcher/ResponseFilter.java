/*
 * Hook for BaseRequest.getResult: a true shouldParse result stops the body from being parsed.
 */
package app.launcher;

import okhttp3.ResponseBody;

import retrofit2.Response;

public abstract class ResponseFilter {
    public abstract boolean shouldParse(Response<ResponseBody> body);
}
