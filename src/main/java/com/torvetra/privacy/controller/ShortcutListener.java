/*
 * Callbacks for item removal and installation, each identified by position.
 */
package com.torvetra.privacy.controller;

public interface ShortcutListener {

	/** 删除事件 */
	public void onItemRemoved(int position);

	/** 安装事件 */
	public void onItemInstalled(int position);

}
