/*
 * Holds the state of one download as a Serializable value: a success code and message as strings,
 * progress and total size as longs, and a pck string, each read and written through plain getters
 * and setters.
 */
package com.torvetra.privacy.bean;

import java.io.Serializable;

public class DownloadResult implements Serializable{

	private String success_code;

	private String msg;

	private long download_progress;

	private long total_size;

	private String pck;


	public String getSuccess_code() {
		return success_code;
	}


	public void setSuccess_code(String success_code) {
		this.success_code = success_code;
	}


	public String getMsg() {
		return msg;
	}


	public void setMsg(String msg) {
		this.msg = msg;
	}


	public long getDownload_progress() {
		return download_progress;
	}


	public void setDownload_progress(long download_progress) {
		this.download_progress = download_progress;
	}


	public long getTotal_size() {
		return total_size;
	}


	public void setTotal_size(long total_size) {
		this.total_size = total_size;
	}


	public String getPck() {
		return pck;
	}


	public void setPck(String pck) {
		this.pck = pck;
	}



	/**
	 * success_code is printed without quotes while msg and pck are quoted, so a null code shows as
	 * null and a null msg as 'null'.
	 */
	@Override
	public String toString() {
		return "DownloadResult{" +
				"success_code=" + success_code +
				", msg='" + msg + '\'' +
				", download_progress=" + download_progress +
				", total_size=" + total_size +
				", pck='" + pck + '\'' +
				'}';
	}



}
