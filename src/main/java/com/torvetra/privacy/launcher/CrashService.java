/*
 * Reports a crash that another component hands over as a serialized Throwable in the start intent.
 * The stack trace and its cause chain are turned into text, and that text is hashed with MD5. Both
 * go with the package name into a PostRequest, which ReportManager posts. The request is built
 * inside an Observable whose schedulers come from RxThreadPool. The shared stopSubscriber stops
 * the service once the post delivers a result or an error.
 */
package com.torvetra.privacy.launcher;

import app.core.CrashReportResult;
import app.core.PostRequest;
import app.core.ReportManager;
import app.core.RxThreadPool;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

public class CrashService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        final Throwable crashInfo = intent == null ? null : (Throwable) intent.getSerializableExtra("crash_info");
        // A start without a throwable (or a sticky restart's null intent) has nothing to report,
        // so the service stops at once.
        if (crashInfo == null) {
            stopSelf();
        } else {
            reportCrash(crashInfo);
        }

        // The intent has already been handled above, so the result code is whatever the Service
        // base class returns.
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void reportCrash(final Throwable throwable) {

        // The Observable emits one request built from the throwable's text, and it calls onNext
        // without onCompleted. Building and hashing the text run on whichever scheduler
        // applySchedulers assigns.
        Observable<PostRequest> observable = RxThreadPool.getInstance().applySchedulers(Observable.create(new Observable.OnSubscribe<PostRequest>() {
            @Override
            public void call(Subscriber<? super PostRequest> subscriber) {
                subscriber.onNext(buildCrashRequest(stackTraceToString(throwable)));
            }
        }));

        observable.subscribe(new Action1<PostRequest>() {
            @Override
            public void call(PostRequest postRequest) {
                ReportManager manager = ReportManager.getInstance();
                // stopSubscriber is a field, so every report posted by this service instance
                // shares the same subscriber and the same stop behaviour.
                manager.postDeviceStatus(postRequest, stopSubscriber);
            }
        });

    }

    private PostRequest buildCrashRequest(String crash) {
        String md5Crash = md5(crash);
        String packageName = getPackageName();
        return PostRequest.createPostCrashInfoRequest(md5Crash, packageName, crash);
    }

    /**
     * Builds the top-level trace first, then appends a full trace for each cause in turn until
     * getCause returns null.
     */
    private String stackTraceToString(Throwable throwable) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        throwable.printStackTrace(pw);
        Throwable cause = throwable.getCause();
        // Each cause's own printStackTrace also prints its nested causes, so the text grows with
        // the depth of the chain.
        while (cause !=null) {
            cause.printStackTrace(pw);
            cause = cause.getCause();
        }
        pw.close();
        return sw.toString();
    }

    private String md5(String crash) {
        MessageDigest m = null;
        try {
            m = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // getBytes uses the platform default charset, so the digest is over that encoding of the
        // trace text.
        byte[] bytes = m.digest(crash.getBytes());

        String result = "";
        for (int index = 0; index < bytes.length; index++) {
            // Masking with 0xff turns the signed byte into 0..255. A one-digit hex string gets a
            // leading zero so each byte yields two characters: byte -1 gives "ff" and byte 10
            // gives "0a". The 16-byte MD5 digest therefore becomes 32 characters.
            String s = Integer.toHexString(0xff & bytes[index]);
            if (s.length() == 1) {
                result += "0" + s;
            } else {
                result += s;
            }
        }
        return result;
    }

    /**
     * Stops the service on the first result or on an error; onCompleted does nothing.
     */
    private Subscriber<CrashReportResult> stopSubscriber = new Subscriber<CrashReportResult>() {
        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            stopSelf();
        }

        @Override
        public void onNext(CrashReportResult crashReportResult) {
            handleResult(crashReportResult);
        }

        public void handleResult(CrashReportResult result) {
            stopSelf();
        }
    };
}
