package app.core;

/**
 * Response holder that pairs a ResponseHead with a Body carrying one integer status, reached
 * through getters and setters and printed together by toString.
 */
public class GameParkStatisticsResponse {
    private ResponseHead head;
    private Body body;

    public ResponseHead getHead() {
        return head;
    }

    public void setHead(ResponseHead head) {
        this.head = head;
    }

    public Body getBody() {
        return body;
    }

    public void setBody(Body body) {
        this.body = body;
    }

    @Override
    public String toString() {
        // The printed label is GameParkStatisticsResponseBean, not the class name.
        return "GameParkStatisticsResponseBean{" +
                "head=" + head +
                ", body=" + body +
                '}';
    }

    /**
     * Static nested, so a Body can be created without an enclosing response instance.
     */
    public static class Body {

        private int status;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        @Override
        public String toString() {
            return "Body{" +
                    "status=" + status +
                    '}';
        }
    }

}
