/*
 * Mutable bean with plain accessors. Nothing ties the fields together, so callers keep them
 * consistent, such as choosing between pckName and componentPck with componentClass according to
 * the app flag.
 */
package app.core;

/**
 * One cell of the favorites row, read from xml/default_workspace: the package it opens (or the component, when it is no app), where it stands, its title and icons, whether it needs a login, and its unread count.
 */
public class HotSetInfo {
    /**
     * Null until set, like every reference field in this class.
     */
    private String pckName;
    /**
     * position and screen are plain ints that default to 0, with no range checks.
     */
    private int position;
    private String tag;
    private int screen;
    private String title;
    /**
     * Both icon fields are ints that read 0 until set; which one is shown is left to the caller.
     */
    private int uninstallIcon;
    private int installedIcon;
    /**
     * Both flags are false until set.
     */
    private boolean checkLogin;
    private boolean app;
    private String componentPck;
    private String componentClass;
    /**
     * type has no constants in this class and reads 0 until set.
     */
    private int type;
    /**
     * Starts at 0 and changes only through setMsgCount; nothing here bounds it.
     */
    private int msgCount;

    public String getPckName() {
        return pckName;
    }

    public void setPckName(String pckName) {
        this.pckName = pckName;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getScreen() {
        return screen;
    }

    public void setScreen(int screen) {
        this.screen = screen;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getUninstallIcon() {
        return uninstallIcon;
    }

    public void setUninstallIcon(int uninstallIcon) {
        this.uninstallIcon = uninstallIcon;
    }

    public int getInstalledIcon() {
        return installedIcon;
    }

    public void setInstalledIcon(int installedIcon) {
        this.installedIcon = installedIcon;
    }

    public boolean isCheckLogin() {
        return checkLogin;
    }

    public void setCheckLogin(boolean checkLogin) {
        this.checkLogin = checkLogin;
    }

    public boolean isApp() {
        return app;
    }

    public void setApp(boolean app) {
        this.app = app;
    }

    public String getComponentPck() {
        return componentPck;
    }

    public void setComponentPck(String componentPck) {
        this.componentPck = componentPck;
    }

    public String getComponentClass() {
        return componentClass;
    }

    public void setComponentClass(String componentClass) {
        this.componentClass = componentClass;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getMsgCount() {
        return msgCount;
    }

    public void setMsgCount(int msgCount) {
        this.msgCount = msgCount;
    }

    /**
     * Leaves out screen, title, both icons, the component fields and msgCount, so two cells that
     * differ only in those print the same.
     */
    @Override
    public String toString() {
        return "HotSetInfo{pckName='" + pckName + "', tag='" + tag + "', position=" + position
                + ", type=" + type + ", app=" + app + ", checkLogin=" + checkLogin + "}";
    }
}
