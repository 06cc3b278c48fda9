/*
 * Pairs an ActivityRegisterCountBody with a Head, and toString prints both through their own
 * toString methods.
 */
package com.torvetra.privacy.bean;

public class ActivityRegisterCountResult {

    /**
     * It may be null until setBody is called, and toString then prints "null".
     */
    private ActivityRegisterCountBody body;
    private Head head;

    public ActivityRegisterCountBody getBody() {
        return body;
    }

    public Head getHead() {
        return head;
    }

    public void setBody(ActivityRegisterCountBody body) {
        this.body = body;
    }

    public void setHead(Head head) {
        this.head = head;
    }

    @Override
    public String toString() {
        return "ActivityRegisterCountResult{" +
                "body=" + body +
                ", head=" + head +
                '}';
    }
}
