package app.core;

public class GameParkStatisticsResponse {
    private ResponseHead head;
    private Body2 body;

    public ResponseHead getHead() {
        return head;
    }

    public void setHead(ResponseHead head) {
        this.head = head;
    }

    public Body2 getBody() {
        return body;
    }

    public void setBody(Body2 body) {
        this.body = body;
    }

    @Override
    public String toString() {
        return "GameParkStatisticsResponseBean{" +
                "head=" + head +
                ", body=" + body +
                '}';
    }

    /**
     * Static nested, so it can be created without an outer response. status is an int and reads 0
     * when never set.
     */
    public static class Body2 {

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
