/*
 * Request body built in one step by the constructor. There are no getters or setters, so the
 * values can only be read through the fields themselves, and the list is stored as passed, not
 * copied.
 */
package com.torvetra.privacy.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Body of the promotion statistics call: the clicks on promoted games not yet reported.
 */
public class GameParkStatisticsRequestBean {
    private String device_id;
    private String version;
    private ArrayList<AppInfo> app_info;

    public GameParkStatisticsRequestBean(String deviceId, String version, ArrayList<AppInfo> appInfos) {
        device_id = deviceId;
        this.version = version;
        app_info = appInfos;
    }

    public static class AppInfo implements Serializable {
        private int id;
        private int action;

        public AppInfo(int id, int action) {
            this.id = id;
            this.action = action;
        }
    }
}
