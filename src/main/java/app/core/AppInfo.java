/*
 * Holds one app entry's display and status data as a mutable bean layered on BaseAppInfo. Every
 * setter stores its argument as given, with no range or null checks. toString combines these
 * fields with the icon and title read through getters this class does not define.
 */
package app.core;

public class AppInfo extends BaseAppInfo {
    private String source;
    private int type=0;
    /**
     * Starts at 0, which matches neither INSTALL_STATE (1) nor UNINSTALL_STATE (2) until
     * setInstallState is called, and the setter accepts any int.
     */
    private int installState;
    private String pckName ;
    public static final int INSTALL_STATE = 1;
    public static final int UNINSTALL_STATE = 2;

    private int messageCount;
    private int importStatus;
    private int userId;
    /**
     * Defaults to true, so an entry reports a menu unless setHasMenu(false) is called.
     */
    private boolean hasMenu=true;
    /**
     * Defaults to 0, the same value an explicit setIconId(0) would store, so the two cases cannot
     * be told apart.
     */
    private int iconId=0;

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getInstallState() {
        return installState;
    }

    public void setInstallState(int installState) {
        this.installState = installState;
    }

    public String getPckName() {
        return pckName;
    }

    public void setPckName(String pckName) {
        this.pckName = pckName;
    }

    public int getMessageCount() {
        return messageCount;
    }

    public void setMessageCount(int messageCount) {
        this.messageCount = messageCount;
    }

    public int getImportStatus() {
        return importStatus;
    }

    public void setImportStatus(int importStatus) {
        this.importStatus = importStatus;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public boolean isHasMenu() {
        return hasMenu;
    }

    public void setHasMenu(boolean hasMenu) {
        this.hasMenu = hasMenu;
    }

    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    /**
     * Type is read through getType rather than the field, so a subclass overriding getType changes
     * what is printed here.
     */
    @Override
    public String toString() {
        // source and hasMenu are left out of this output.
        return "AppInfo{" +
                "icon=" + getIcon() +
                ", pckName='" + pckName + '\'' +
                ", installState=" + installState +
                ", title=" + getTitle()+
                ", type=" + getType() +
                ", messageCount=" + messageCount +
                ", importStatus=" + importStatus +
                ", userId=" + userId +
                ", iconId=" + iconId +
                '}';
    }
}
