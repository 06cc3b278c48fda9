/*
 * Abstract judge that subclasses implement and apply to a raw Retrofit response holding an
 * unparsed ResponseBody.
 */
package app.core;

import okhttp3.ResponseBody;

import retrofit2.Response;

public abstract class ResponseChecker {

    /**
     * 检查服务器响应
     *
     * @param response 服务器响应
     * @return 返回true时该响应被丢弃
     */
    public abstract boolean isAcceptable(Response<ResponseBody> response);

}
