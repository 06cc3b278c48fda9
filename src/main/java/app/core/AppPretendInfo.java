/*
 * Holds one app's disguise record as five String fields, each with a plain getter and setter, plus
 * a toString that prints them all; no method validates, parses or links the fields, so each may be
 * set independently or left null.
 */
package app.core;

/**
 * Disguise settings for one app package. is_pretend and has_border hold yes/no answers but are
 * stored as String, so the text is kept unparsed.
 */
public class AppPretendInfo {

    private String app_package;		//包名
    private String is_pretend;		//是否仿冒
    private String pretend_name;	//仿冒名称
    private String icon_pretend_path;	//仿冒图标路径
    private String has_border;		//是否有边框

    public String getApp_package() {
        return app_package;
    }
    public void setApp_package(String app_package) {
        this.app_package = app_package;
    }
    public String getIs_pretend() {
        return is_pretend;
    }
    /**
     * The text is stored exactly as given, so values such as "1" and "true" stay distinct strings
     * here.
     */
    public void setIs_pretend(String is_pretend) {
        this.is_pretend = is_pretend;
    }
    public String getPretend_name() {
        return pretend_name;
    }
    public void setPretend_name(String pretend_name) {
        this.pretend_name = pretend_name;
    }
    public String getIcon_pretend_path() {
        return icon_pretend_path;
    }
    /**
     * The path is kept as text only; nothing here checks that it exists.
     */
    public void setIcon_pretend_path(String icon_pretend_path) {
        this.icon_pretend_path = icon_pretend_path;
    }
    public String getHas_border() {
        return has_border;
    }
    public void setHas_border(String has_border) {
        this.has_border = has_border;
    }

    @Override
    public String toString() {
        // A null field prints as the word null inside quotes, e.g. pretend_name='null'.
        return "AppPretendInfo{" +
                "app_package='" + app_package + '\'' +
                ", is_pretend='" + is_pretend + '\'' +
                ", pretend_name='" + pretend_name + '\'' +
                ", icon_pretend_path='" + icon_pretend_path + '\'' +
                ", has_border='" + has_border + '\'' +
                '}';
    }
}
