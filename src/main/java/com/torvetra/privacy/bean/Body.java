/*
 * Holds three strings, an update message, a url and a version name, each behind a getter and
 * setter.
 */
package com.torvetra.privacy.bean;

public class Body {

    /**
     * All three fields start as null, and the setters store whatever they are given without
     * checks.
     */
    private String update_msg;
    private String url;
    private String version_name;

    public String getUpdate_msg() {
        return update_msg;
    }

    public String getUrl() {
        return url;
    }

    public String getVersion_name() {
        return version_name;
    }

    public void setUpdate_msg(String update_msg) {
        this.update_msg = update_msg;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersion_name(String version_name) {
        this.version_name = version_name;
    }

    @Override
    public String toString() {
        // Each value is printed in single quotes, so a null field shows as 'null'.
        return "Body{" +
                "update_msg='" + update_msg + '\'' +
                ", url='" + url + '\'' +
                ", version_name='" + version_name + '\'' +
                '}';
    }
}
