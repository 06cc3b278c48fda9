/*
 * Holder for the privacy-space logo response: a ResponseHead plus an IconStatusBody carrying one
 * integer status, with getters, setters and a toString over both.
 */
package app.core;

/**
 * 隐私空间logo接口返回样式
 */
public class GetIconStatusResult {
    private ResponseHead head;
    private IconStatusBody body;

    public ResponseHead getHead() {
        return head;
    }

    public void setHead(ResponseHead head) {
        this.head = head;
    }

    public IconStatusBody getBody() {
        return body;
    }

    public void setBody(IconStatusBody body) {
        this.body = body;
    }

    @Override
    public String toString() {
        return "GetIconStatusResult{" +
                "head=" + head +
                ", body=" + body +
                '}';
    }

    /**
     * IconStatusBody is an inner class, not a static one, so each instance needs an enclosing
     * GetIconStatusResult in order to be created.
     */
    public class IconStatusBody {
        private int status;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        @Override
        public String toString() {
            // Prints under the label Body rather than IconStatusBody.
            return "Body{" +
                    "status=" + status +
                    '}';
        }

    }

}
