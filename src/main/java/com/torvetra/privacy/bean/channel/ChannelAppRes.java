/*
 * Data holder for a channel app list response: Head carries the status strings, each Body is one
 * app entry, and the response holds one head and a list of bodies. Every constructor and setter
 * stores the reference it is given, and every getter returns the stored object, so a caller that
 * edits a returned list changes the response itself.
 */
package com.torvetra.privacy.bean.channel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Response with a status head and a list of channel app entries. Both stay null until they are set
 * by the two-argument constructor or the setters.
 */
public class ChannelAppRes {

	public ChannelAppRes()
	{
		
	}
	/**
	 * The super() call only runs Object's constructor; head and body are kept as the same objects
	 * passed in.
	 */
	public ChannelAppRes(Head head, ArrayList<Body> body) {
		super();
		this.head = head;
		this.body = body;
	}

	/**
	 * Although declared after the constructors, these fields are already null before any
	 * constructor body runs, so their position has no effect.
	 */
	private Head head;
	private ArrayList<Body> body;

	public ArrayList<Body> getBody() {
		return body;
	}

	public Head getHead() {
		return head;
	}

	public void setBody(ArrayList<Body> body) {
		this.body = body;
	}

	public void setHead(Head head) {
		this.head = head;
	}

	/**
	 * Status part of the response. Code and message are kept as the strings received and are not
	 * parsed.
	 */
	public static class Head {
		public Head()
		{
			
		}

		/**
		 * Both values are kept exactly as given, including null.
		 */
		public Head(String statuscode, String statusmsg) {
			this.statuscode = statuscode;
			this.statusmsg = statusmsg;
		}

		private String statuscode;
		private String statusmsg;

		public String getStatuscode() {
			return statuscode;
		}

		public String getStatusmsg() {
			return statusmsg;
		}

		public void setStatuscode(String statuscode) {
			this.statuscode = statuscode;
		}

		public void setStatusmsg(String statusmsg) {
			this.statusmsg = statusmsg;
		}

		/**
		 * super.toString() prints only the class name and identity hash, not the status fields.
		 */
		@Override
		public String toString() {
			return super.toString();
		}

	}

	/**
	 * One app entry. Only this class implements Serializable, not the enclosing response or Head,
	 * so an entry can be passed on its own. Times are kept as strings; id and position default to
	 * 0 from the no-argument constructor.
	 */
	public static class Body implements Serializable {
		public Body()
		{
			
		}
	
		/**
		 * Most arguments are Strings, so a swapped pair still compiles. Call sites must follow
		 * this exact order, with start_time after position and installStatus last.
		 */
		public Body(String download_url, String end_time, String icon_url,
				int id, String name, String package_name, int position,
				String start_time, String installStatus) {
			super();
			this.download_url = download_url;
			this.end_time = end_time;
			this.icon_url = icon_url;
			this.id = id;
			this.name = name;
			this.package_name = package_name;
			this.position = position;
			this.start_time = start_time;
			this.installStatus = installStatus;
		}
		private String download_url;
		private String end_time;
		private String icon_url;
		/**
		 * Because id and position are primitive ints they cannot hold an absent value, so a real 0
		 * and an unset field look the same.
		 */
		private int id;
		private String name;
		private String package_name;
		private int position;
		private String start_time;
		/**
		 * installStatus is a free string; nothing in this class checks or interprets its value.
		 */
		private String installStatus;
		
		public String getDownload_url() {
			return download_url;
		}

		public String getEnd_time() {
			return end_time;
		}

		public String getIcon_url() {
			return icon_url;
		}

		public int getId() {
			return id;
		}

		public String getInstallStatus() {
			return installStatus;
		}

		public String getName() {
			return name;
		}

		public String getPackage_name() {
			return package_name;
		}

		public int getPosition() {
			return position;
		}

		/**
		 * Start and end times are returned as the stored strings; no parsing or comparison between
		 * them happens here.
		 */
		public String getStart_time() {
			return start_time;
		}

		public void setDownload_url(String download_url) {
			this.download_url = download_url;
		}

		public void setEnd_time(String end_time) {
			this.end_time = end_time;
		}

		public void setIcon_url(String icon_url) {
			this.icon_url = icon_url;
		}

		public void setId(int id) {
			this.id = id;
		}

		public void setInstallStatus(String installStatus) {
			this.installStatus = installStatus;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setPackage_name(String package_name) {
			this.package_name = package_name;
		}

		public void setPosition(int position) {
			this.position = position;
		}

		public void setStart_time(String start_time) {
			this.start_time = start_time;
		}

		/**
		 * Like Head, an entry prints only its class name and identity hash, so logs show none of
		 * its fields.
		 */
		@Override
		public String toString() {
			return super.toString();
		}

	
		
	}

	/**
	 * The response's own toString likewise shows neither the head nor the entries.
	 */
	@Override
	public String toString() {
		return super.toString();
	}

}
