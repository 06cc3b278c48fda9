/*
 * Mutable record of one blocked call with plain accessors; name stays null until a lookup sets it,
 * and time stays 0 until it is set.
 */
package app.core;

/**
 * A blocked call: the number, when it came (epoch ms) and the contact's name once looked up.
 */
public class BlockedCall {
    private String phone;
    /**
     * Milliseconds since the epoch, so the value can go straight into Date or Calendar.
     */
    private long time;
    private String name;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
