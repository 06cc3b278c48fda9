/*
 * Holder for privacy update state: an id string, remaining days, a validity time string, an update
 * time as a long, and an update code. update_code starts at 0, while the other fields take Java
 * defaults.
 */
package app.core;

public class PrivacyUpdateInfo {
    /**
     * The first four fields are package-private, so code in app.core can read them directly as
     * well as through the getters.
     */
    String godin_id;
    int remain_days;
    String valid_time;
    long update_time;
    private int update_code = 0;

    public String getGodin_id() {
        return godin_id;
    }

    public void setGodin_id(String godin_id) {
        this.godin_id = godin_id;
    }

    public int getRemain_days() {
        return remain_days;
    }

    public void setRemain_days(int remain_days) {
        this.remain_days = remain_days;
    }

    public String getValid_time() {
        return valid_time;
    }

    public void setValid_time(String valid_time) {
        this.valid_time = valid_time;
    }

    public long getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
    }

    public int getUpdate_code() {
        return update_code;
    }

    public void setUpdate_code(int update_code) {
        this.update_code = update_code;
    }
}
