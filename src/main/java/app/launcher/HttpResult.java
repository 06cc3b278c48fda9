/*
 * Pairs a response body with its header. Neither part is checked, so either may be null. toString
 * embeds each part's own text.
 */
package app.launcher;

public class HttpResult {
    private HttpBody body;
    private ResponseHeader head;

    public HttpBody getBody() {
        return body;
    }

    public void setBody(HttpBody body) {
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
        return "HttpResult{" +
                "body=" + body +
                ", head=" + head +
                '}';
    }


}
