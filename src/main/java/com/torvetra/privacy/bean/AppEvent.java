/*
 * Carries one notification over EventBus from sender to subscribers, which read the action code to
 * decide what the other fields mean. Every field is optional: CellLayout posts action 4 with only
 * the package name, so userId, screen and refreshIndex stay 0 and obj stays null.
 */
package com.torvetra.privacy.bean;

/**
 * What the buses carry between the model, the screens and the receivers: an action code, the
 * package and user it concerns, the page it touches, and an optional payload.
 */
public class AppEvent {
    private int action;
    private String pckName;
    private int userId;
    private int screen;
    private int refreshIndex;
    /**
     * Untyped payload; a receiver must cast it to whatever the sender stored for that action.
     */
    private Object obj;

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public String getPckName() {
        return pckName;
    }

    public void setPckName(String pckName) {
        this.pckName = pckName;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getScreen() {
        return screen;
    }

    public void setScreen(int screen) {
        this.screen = screen;
    }

    public int getRefreshIndex() {
        return refreshIndex;
    }

    public void setRefreshIndex(int refreshIndex) {
        this.refreshIndex = refreshIndex;
    }

    public Object getObj() {
        return obj;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }
}
