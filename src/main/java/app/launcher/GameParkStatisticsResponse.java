/*
 * Pairs a response header with a body holding one int status. Both are set and read through
 * unchecked accessors. toString nests the head's and the body's own text under the label
 * GameParkStatisticsResponseBean.
 */
package app.launcher;

public class GameParkStatisticsResponse {

    private ResponseHeader head;
    private Body body;


    public ResponseHeader getHead() {
        return head;
    }

    public void setHead(ResponseHeader head) {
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
        return "GameParkStatisticsResponseBean{" +
                "head=" + head +
                ", body=" + body +
                '}';
    }

    /**
     * Static nested, so a Body can be created without an outer response.
     */
    public static class Body {

        /**
         * Defaults to 0 when never set.
         */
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
