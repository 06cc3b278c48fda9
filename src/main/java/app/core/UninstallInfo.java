/*
 * Holds an icon path and an uninatallPath string. Both fields are package-private and start as
 * null.
 */
package app.core;

public class UninstallInfo {

    String iconPath;
    String uninatallPath;

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public String getUninatallPath() {
        return uninatallPath;
    }

    public void setUninatallPath(String uninatallPath) {
        this.uninatallPath = uninatallPath;
    }

}
