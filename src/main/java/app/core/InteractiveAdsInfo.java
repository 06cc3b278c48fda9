package app.core;

/**
 * Holder for one interactive ad entry: a numeric id, icon path, name, thirdLink and source string,
 * each with getter and setter, plus a toString that quotes every string field.
 */
public class InteractiveAdsInfo {


    /**
     * adId is 0 until set; the string fields start as null and print as null in toString.
     */
    private int adId;
    private String iconPath;
    private String name;
    private String thirdLink;
    private String source;

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getAdId() {
        return adId;
    }

    public void setAdId(int adId) {
        this.adId = adId;
    }

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getThirdLink() {
        return thirdLink;
    }

    public void setThirdLink(String thirdLink) {
        this.thirdLink = thirdLink;
    }

    @Override
    public String toString() {
        return "InteractiveAdsInfo{" +
                "adId=" + adId +
                ", iconPath='" + iconPath + '\'' +
                ", name='" + name + '\'' +
                ", thirdLink='" + thirdLink + '\'' +
                ", source='" + source + '\'' +
                '}';
    }
}
