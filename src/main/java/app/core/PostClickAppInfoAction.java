/*
 * Lets an RxJava stream of PostRequest values post each one through ReportManager, since call only
 * forwards to report.
 */
package app.core;

import rx.functions.Action1;

/**
 * Adapts report to Action1 so each emitted PostRequest is posted through ReportManager's client.
 */
class PostClickAppInfoAction implements Action1<PostRequest> {

    public void report(final PostRequest request) {
        ReportManager.getInstance().postClickAppInfo(request);
    }

    @Override
    public void call(PostRequest request) {
        this.report(request);
    }
}
