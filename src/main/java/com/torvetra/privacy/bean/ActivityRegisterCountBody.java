/*
 * Holds an activity id, a godin_id string and a register count with plain getters and setters;
 * ActivityRegisterCountResult carries it as its body next to a Head.
 */
package com.torvetra.privacy.bean;

public class ActivityRegisterCountBody {

    /**
     * Until a setter runs, the int fields stay 0 and godin_id stays null.
     */
    private int activity_id;
    private String godin_id;
    private int register_count;

    public int getActivity_id() {
        return activity_id;
    }

    public String getGodin_id() {
        return godin_id;
    }

    public int getRegister_count() {
        return register_count;
    }

    public void setActivity_id(int activity_id) {
        this.activity_id = activity_id;
    }

    public void setGodin_id(String godin_id) {
        this.godin_id = godin_id;
    }

    public void setRegister_count(int register_count) {
        this.register_count = register_count;
    }

    @Override
    public String toString() {
        // Both ints are wrapped in single quotes here, just as the string is.
        return "Body{" +
                "activity_id='" + activity_id + '\'' +
                ", godin_id='" + godin_id + '\'' +
                ", register_count='" + register_count + '\'' +
                '}';
    }
}
