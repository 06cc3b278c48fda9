/*
 * Pairs a response header with a plugin-URL body in a mutable holder. Neither part is checked, so
 * either may be null. toString labels its output DownLoadPluginURLResult, which is the spelling
 * that appears in logs.
 */
package app.launcher;

public class DownloadPluginUrlResult {

    private DownloadPluginUrlBody body;
    private ResponseHeader head;

    public DownloadPluginUrlBody getBody() {
        return body;
    }

    public void setBody(DownloadPluginUrlBody body) {
        this.body = body;
    }

    public ResponseHeader getHead() {
        return head;
    }

    public void setHead(ResponseHeader head) {
        this.head = head;
    }

    @Override
    public String toString() {
        return "DownLoadPluginURLResult{" +
                "body=" + body +
                ", head=" + head +
                '}';
    }
}
