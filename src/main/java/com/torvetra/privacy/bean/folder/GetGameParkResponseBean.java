/*
 * Models a response that pairs a ResponseHead with a list of Body entries, each describing one
 * downloadable app or game item. Body carries descriptive strings (description, link, version,
 * start and end times, icon, five picture fields, a video and its picture) and numeric size, type
 * and id. It also carries fields for position, install status, download progress, local path,
 * activation, sort order and install position. Body is Serializable and keeps a decoded icon
 * Bitmap that is left out of serialization; the outer class is not Serializable.
 */
package com.torvetra.privacy.bean.folder;

import app.core.ResponseHead;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Both fields start null and are set only through the setters; getBody hands back the list itself,
 * so changes made by a caller show up in this object.
 */
public class GetGameParkResponseBean {
    private ResponseHead head;

    private ArrayList<Body> body;

    public ResponseHead getHead() {
        return head;
    }

    public void setHead(ResponseHead head) {
        this.head = head;
    }

    public ArrayList<Body> getBody() {
        return body;
    }

    public void setBody(ArrayList<Body> body) {
        this.body = body;
    }

    /**
     * Printing the body list calls each Body's toString, so the output grows with the number of
     * entries.
     */
    @Override
    public String toString() {
        return "GetGameParkResponseBean{" +
                "head=" + head +
                ", body=" + body +
                '}';
    }

    /**
     * Static nested, so a Body can exist and be serialized without an outer response object.
     */
    public static class Body implements Serializable{
        private String app_description;
        private String app_link;
        /**
         * Starts at 0 until a size is set, which is also Java's default for a long.
         */
        private long app_size=0;
        private String app_version;
        private String end_time;
        private String first_picture;
        private String five_picture;
        private String four_picture;
        /**
         * game_type, id, activate, sort and position default to 0 when never set, so 0 cannot be
         * told apart from an unset value.
         */
        private int game_type;
        private String game_video;
        private String icon;
        private int id;
        private String name;
        /**
         * Like install_status and app_local_path, this is a plain string stored as given; the
         * class does no lookup against installed packages.
         */
        private String package_name;
        private String second_picture;
        private String start_time;
        private String three_picture;
        private String video_picture;

        /**
         * position and install_position are separate ints with separate accessors; setting one
         * does not change the other.
         */
        private int position;
        /**
         * Kept as a String, so comparisons against install states must use equals rather than ==.
         */
        private String install_status;
        //已下载完成的进度
        private long down_progress=0;
        //安装后应用的本地路径
        private String app_local_path;

        /**
         * An int flag whose meaning is set by callers; nothing in this class checks its range.
         */
        private int activate;

        private int sort;

        private int install_position;

        //重新封装图标
        private transient Bitmap bIcon;

        /**
         * The accessors below read and write fields directly, with no validation, copying or null
         * checks.
         */
        public int getInstall_position() {
            return install_position;
        }

        public void setInstall_position(int install_position) {
            this.install_position = install_position;
        }

        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public String getApp_description() {
            return app_description;
        }

        public void setApp_description(String app_description) {
            this.app_description = app_description;
        }

        public String getApp_link() {
            return app_link;
        }

        public void setApp_link(String app_link) {
            this.app_link = app_link;
        }

        /**
         * Returns 0 for an item whose size was never set.
         */
        public long getApp_size() {
            return app_size;
        }

        public void setApp_size(long app_size) {
            this.app_size = app_size;
        }

        public String getApp_version() {
            return app_version;
        }

        public void setApp_version(String app_version) {
            this.app_version = app_version;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public String getFirst_picture() {
            return first_picture;
        }

        public void setFirst_picture(String first_picture) {
            this.first_picture = first_picture;
        }

        public String getFive_picture() {
            return five_picture;
        }

        public void setFive_picture(String five_picture) {
            this.five_picture = five_picture;
        }

        public String getFour_picture() {
            return four_picture;
        }

        public void setFour_picture(String four_picture) {
            this.four_picture = four_picture;
        }

        public int getGame_type() {
            return game_type;
        }

        public void setGame_type(int game_type) {
            this.game_type = game_type;
        }

        public String getGame_video() {
            return game_video;
        }

        public void setGame_video(String game_video) {
            this.game_video = game_video;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSecond_picture() {
            return second_picture;
        }

        public void setSecond_picture(String second_picture) {
            this.second_picture = second_picture;
        }

        public String getStart_time() {
            return start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public String getThree_picture() {
            return three_picture;
        }

        public void setThree_picture(String three_picture) {
            this.three_picture = three_picture;
        }

        public String getInstall_status() {
            return install_status;
        }

        public void setInstall_status(String install_status) {
            this.install_status = install_status;
        }

        public long getDown_progress() {
            return down_progress;
        }

        /**
         * Any long is accepted, including negative values or values above app_size; nothing here
         * ties progress to size.
         */
        public void setDown_progress(long down_progress) {
            this.down_progress = down_progress;
        }

        public String getApp_local_path() {
            return app_local_path;
        }

        public void setApp_local_path(String app_local_path) {
            this.app_local_path = app_local_path;
        }

        public String getPackage_name() {
            return package_name;
        }

        public void setPackage_name(String package_name) {
            this.package_name = package_name;
        }

        public String getVideo_picture() {
            return video_picture;
        }

        public void setVideo_picture(String video_picture) {
            this.video_picture = video_picture;
        }

        public int getActivate() {
            return activate;
        }

        public void setActivate(int activate) {
            this.activate = activate;
        }

        /**
         * Returns null after deserialization or before setbIcon is called.
         */
        public Bitmap getbIcon() {
            return bIcon;
        }

        public void setbIcon(Bitmap bIcon) {
            this.bIcon = bIcon;
        }

        /**
         * Lists every field except bIcon, quoting string fields and printing numbers bare; null
         * strings appear as 'null' inside quotes.
         */
        @Override
        public String toString() {
            return "Body{" +
                    "app_description='" + app_description + '\'' +
                    ", app_link='" + app_link + '\'' +
                    ", app_size=" + app_size +
                    ", app_version='" + app_version + '\'' +
                    ", end_time='" + end_time + '\'' +
                    ", first_picture='" + first_picture + '\'' +
                    ", five_picture='" + five_picture + '\'' +
                    ", four_picture='" + four_picture + '\'' +
                    ", game_type=" + game_type +
                    ", game_video='" + game_video + '\'' +
                    ", icon='" + icon + '\'' +
                    ", id=" + id +
                    ", name='" + name + '\'' +
                    ", package_name='" + package_name + '\'' +
                    ", second_picture='" + second_picture + '\'' +
                    ", start_time='" + start_time + '\'' +
                    ", three_picture='" + three_picture + '\'' +
                    ", video_picture='" + video_picture + '\'' +
                    ", position=" + position +
                    ", install_status='" + install_status + '\'' +
                    ", down_progress=" + down_progress +
                    ", app_local_path='" + app_local_path + '\'' +
                    ", activate=" + activate +
                    ", sort=" + sort +
                    ", install_position=" + install_position +
                    '}';
        }
    }
}
