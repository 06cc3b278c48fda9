/*
 * Holder pairing a ResponseHead with a DownloadPluginBody, exposed through getters and setters,
 * with a toString that prints both parts.
 */
package app.core;

public class DownLoadPluginURLResult {
    private DownloadPluginBody body;
    private ResponseHead head;

    public DownloadPluginBody getBody() {
        return body;
    }

    public void setBody(DownloadPluginBody body) {
        this.body = body;
    }

    public ResponseHead getHead() {
        return head;
    }

    public void setHead(ResponseHead head) {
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
