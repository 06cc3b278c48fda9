/*
 * Holds a group key, a group number and an int type as a mutable bean. group_number is stored as a
 * String, so nothing enforces that it is numeric. type defaults to 0 when never set. toString
 * quotes both String fields and leaves type unquoted.
 */
package app.launcher;

public class GroupInfo
{

    private String group_key;
    private String group_number;
    private int type;

    public String getGroup_key()
    {
        return group_key;
    }

    public void setGroup_key(String group_key)
    {
        this.group_key = group_key;
    }

    public String getGroup_number()
    {
        return group_number;
    }

    public void setGroup_number(String group_number)
    {
        this.group_number = group_number;
    }

    public int getType()
    {
        return type;
    }

    public void setType(int type)
    {
        this.type = type;
    }

    @Override
    public String toString()
    {
        return "GroupInfo{" +
                "group_key='" + group_key + '\'' +
                ", group_number='" + group_number + '\'' +
                ", type=" + type +
                '}';
    }

}
