/*
 * Mutable data holder for one activity entry: a numeric id, two separate int status values and
 * several text and address strings, each with a plain getter and setter. Nothing is checked or
 * converted, so the int fields stay 0 and the String fields stay null until their setters are
 * called. The field, getter and setter names keep the snake_case form of the field names.
 */
package com.torvetra.privacy.bean;

public class GodinActivityInfo {
    /**
     * Read back unchanged by getActivity_id; no range or uniqueness is enforced here.
     */
    private int activity_id;
    private String activity_name;
    private String description;
    /**
     * status and activity_status are two independent fields; setting one never changes the other.
     */
    private int status;
    private String title;
    private String share_url;
    /**
     * Stored as given, with no parsing or validation of the address form.
     */
    private String load_url;
    /**
     * The three photo fields are plain strings and are not checked for existence.
     */
    private String local_share_photo;
    private String local_pop_photo;
    private int activity_status;
    private String activity_local_photo;

    public int getActivity_id() {
        return activity_id;
    }

    public String getActivity_local_photo() {
        return activity_local_photo;
    }

    public String getActivity_name() {
        return activity_name;
    }

    public int getActivity_status() {
        return activity_status;
    }

    public String getDescription() {
        return description;
    }

    public String getLoad_url() {
        return load_url;
    }

    public String getLocal_pop_photo() {
        return local_pop_photo;
    }

    public String getLocal_share_photo() {
        return local_share_photo;
    }

    public String getShare_url() {
        return share_url;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public void setActivity_id(int activity_id) {
        this.activity_id = activity_id;
    }

    public void setActivity_local_photo(String activity_local_photo) {
        this.activity_local_photo = activity_local_photo;
    }

    public void setActivity_name(String activity_name) {
        this.activity_name = activity_name;
    }

    public void setActivity_status(int activity_status) {
        this.activity_status = activity_status;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setLoad_url(String load_url) {
        this.load_url = load_url;
    }

    public void setLocal_pop_photo(String local_pop_photo) {
        this.local_pop_photo = local_pop_photo;
    }

    public void setLocal_share_photo(String local_share_photo) {
        this.local_share_photo = local_share_photo;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
