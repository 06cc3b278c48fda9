/*
 * Mutable bean of a group's key, number and type with plain accessors; toString quotes the two
 * strings and prints the type bare.
 */
package app.core;

/**
 * Group key and number are strings. type is an int that reads 0 when never set, so 0 cannot be
 * told apart from unset.
 */
public class GroupInfo {

    private String group_key;
    private String group_number;//群号
    private int type;//群类型
    public String getGroup_key() {
        return group_key;
    }
    public void setGroup_key(String group_key) {
        this.group_key = group_key;
    }
    public String getGroup_number() {
        return group_number;
    }
    public void setGroup_number(String group_number) {
        this.group_number = group_number;
    }
    public int getType() {
        return type;
    }
    public void setType(int type) {
        this.type = type;
    }
    /**
     * A null string prints inside its quotes as the word null, for example group_key='null'.
     */
    @Override
    public String toString() {
        return "GroupInfo{" +
                "group_key='" + group_key + '\'' +
                ", group_number='" + group_number + '\'' +
                ", type=" + type +
                '}';
    }

}
