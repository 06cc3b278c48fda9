/*
 * Uploads each AppStatistics it receives as an RxJava action, passing it to a new HTTP client from
 * ApiClient.createHttpClient.
 */
package app.launcher;

import rx.functions.Action1;

/**
 * 上传应用统计信息
 */
class StatisticsUploadAction implements Action1<AppStatistics> {

    public void upload(AppStatistics statistics) {
        ApiClient
                .createHttpClient()
                .uploadAppStatistics(statistics);
    }

    @Override
    public void call(AppStatistics statistics) {
        upload(statistics);
    }
}
