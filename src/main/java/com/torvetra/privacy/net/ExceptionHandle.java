/*
 * Converts any failure from network calls into a ResponseThrowable carrying a numeric code and a
 * display message, so callers can branch on the code instead of on exception types.
 * handleException tests the throwable's type in a fixed order and falls back to the unknown case
 * when nothing matches.
 */
package com.torvetra.privacy.net;

import app.launcher.Logger;

import com.google.gson.JsonParseException;

import java.net.ConnectException;

import javax.net.ssl.SSLHandshakeException;

import org.json.JSONException;

import retrofit2.adapter.rxjava.HttpException;

/**
 * 异常处理
 *
 */
public class ExceptionHandle {

    /**
     * Maps any throwable to a ResponseThrowable with a fixed code and message. The codes are 1000
     * unknown, 1001 parse, 1002 connect, 1003 HTTP and 1005 certificate. Server errors keep their
     * own code and message, and the original throwable becomes the cause.
     */
    public static ResponseThrowable handleException(Throwable e) {
        ResponseThrowable ex;
        // Every input is logged before classification, whatever its type.
        Logger.debug("tag", "e.toString = " + e.toString());
        if (e instanceof HttpException){     //HTTP错误
            HttpException httpException = (HttpException) e;
            // All HTTP statuses map to the same code 1003 and the same message.
            ex = new ResponseThrowable(e, 1003);
            int status = httpException.code();
            //均视为网络错误
            ex.message = "网络错误";
        } else if (e instanceof ServerException){    //服务器返回的错误
            ServerException resultException = (ServerException) e;
            ex = new ResponseThrowable(resultException, resultException.code);
            ex.message = resultException.message;

        } else if (e instanceof JsonParseException
                || e instanceof JSONException){
            // Both the Gson and the org.json parse exceptions land here; for example a malformed
            // body raising JSONException yields code 1001 with message 解析错误.
            ex = new ResponseThrowable(e, 1001);
            ex.message = "解析错误";
        } else if (e instanceof ConnectException) {
            ex = new ResponseThrowable(e, 1002);
            ex.message = "连接失败";
        } else if (e instanceof SSLHandshakeException) {
            ex = new ResponseThrowable(e, 1005);
            ex.message = "证书验证失败";
        }else {
            // Anything not matched above, such as a NullPointerException or a
            // SocketTimeoutException, becomes code 1000.
            ex = new ResponseThrowable(e, 1000);
            ex.message = "未知错误";
        }
        return ex;
    }

    /**
     * message is a public field separate from Throwable.getMessage, which here returns the wrapped
     * throwable's toString because the cause-only constructor is used.
     */
    public static class ResponseThrowable extends Exception {
        public String message;
        private int code;
        public ResponseThrowable(Throwable throwable, int code) {
            super(throwable);
            this.setCode(code);
        }

        public int getCode() {
            return code;
        }
        public void setCode(int code) {
            this.code = code;
        }
    }

    //服务器返回的Code
    class ServerException extends RuntimeException {
        int code;
        String message;
    }

}
