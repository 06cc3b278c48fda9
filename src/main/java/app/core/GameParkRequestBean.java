/*
 * Has no getters: values go in through the constructor and setChannel, and channel stays null
 * unless it is set.
 */
package app.core;

/**
 * Body of the promotion call: one page of the game park list of a type.
 */
public class GameParkRequestBean {
    private String device_id;
    private String version;
    private int info_type;
    private int page_index;
    private int page_size;
    private String channel;

    public GameParkRequestBean(String deviceId, String version, int infoType, int pageIndex, int pageSize) {
        device_id = deviceId;
        this.version = version;
        info_type = infoType;
        page_index = pageIndex;
        page_size = pageSize;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
