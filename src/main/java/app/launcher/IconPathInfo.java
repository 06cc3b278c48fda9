/*
 * Holds two path strings. The fields have package access, so code in app.launcher can bypass the
 * accessors.
 */
package app.launcher;

public class IconPathInfo {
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
