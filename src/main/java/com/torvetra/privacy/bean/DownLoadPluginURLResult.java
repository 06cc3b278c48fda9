/*
 * Pairs a DownLoadBody with a Head, and toString prints both through their own toString methods.
 */
package com.torvetra.privacy.bean;

public class DownLoadPluginURLResult {

    /**
     * It may be null until setBody is called, and toString then prints "null".
     */
    private DownLoadBody body;

    private Head head;

    public DownLoadBody getBody() {
        return body;
    }

    public Head getHead() {
        return head;
    }

    public void setBody(DownLoadBody body) {
        this.body = body;
    }

    public void setHead(Head head) {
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
