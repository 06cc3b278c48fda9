/*
 * Holds per-package override settings and a user id as a mutable bean filled through plain
 * setters. All fields except userId are Strings that the class never parses or checks. Flags such
 * as is_pretend and has_border therefore carry whatever text the caller supplies.
 */
package app.launcher;

public class AppPretendInfo {
	private String app_package;
	
	/**
	 * Text, not a boolean, so callers decide which values count as set.
	 */
	private String is_pretend;
	
	private String pretend_name;
	
	private String icon_pretend_path;
	
	private String has_border;

	private int userId;

	public String getApp_package()
	{
		return app_package;
	}

	public void setApp_package(String app_package)
	{
		this.app_package = app_package;
	}

	public String getIs_pretend()
	{
		return is_pretend;
	}

	public void setIs_pretend(String is_pretend)
	{
		this.is_pretend = is_pretend;
	}

	public String getPretend_name()
	{
		return pretend_name;
	}

	public void setPretend_name(String pretend_name)
	{
		this.pretend_name = pretend_name;
	}

	public String getIcon_pretend_path()
	{
		return icon_pretend_path;
	}

	public void setIcon_pretend_path(String icon_pretend_path)
	{
		this.icon_pretend_path = icon_pretend_path;
	}

	public String getHas_border()
	{
		return has_border;
	}

	public void setHas_border(String has_border)
	{
		this.has_border = has_border;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	/**
	 * Each String is wrapped in quotes, so a null field prints as 'null', the same as a field
	 * holding the literal text null.
	 */
	@Override
	public String toString() {
		return "AppPretendInfo{" +
				"app_package='" + app_package + '\'' +
				", is_pretend='" + is_pretend + '\'' +
				", pretend_name='" + pretend_name + '\'' +
				", icon_pretend_path='" + icon_pretend_path + '\'' +
				", has_border='" + has_border + '\'' +
				", userId=" + userId +
				'}';
	}
}
