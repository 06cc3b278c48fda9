/*
 * Holds a package name, title, integer image id and integer installed value for one app entry. The
 * constructor fills all four, and the setters can change each afterwards.
 */
package com.torvetra.privacy.bean;

public class SocialChannelApp {

    private String pck;
    private String title;
    private int imageId;
    private int installed;

    /**
     * Argument order is package name, title, id, installed, while the assignments below run in a
     * different order; id is stored as imageId.
     */
    public SocialChannelApp(String packageName,String title,int id,int installed){
      this.pck = packageName;
      this.installed = installed;
      this.imageId = id;
      this.title = title;
    }


    public int getImageId() {
        return imageId;
    }

    public int getInstalled() {
        return installed;
    }

    public String getPck() {
        return pck;
    }

    public String getTitle() {
        return title;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public void setInstalled(int installed) {
        this.installed = installed;
    }

    public void setPck(String pck) {
        this.pck = pck;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // Delegates to Object.toString, so the output is the class name and hash code with none of
        // the fields.
        return super.toString();
    }
}
