/*
 * Pairs a response header with a body carrying one icon link string. Both are stored and returned
 * unchecked. toString embeds each part's own text, so a missing part shows as null.
 */
package app.launcher;

public class GetLinkResult
{

private ResponseHeader head;
	private Body body;

	public ResponseHeader getHead()
	{
		return head;
	}

	public void setHead(ResponseHeader head)
	{
		this.head = head;
	}

	public Body getBody()
	{
		return body;
	}

	public void setBody(Body body)
	{
		this.body = body;
	}

	@Override
	public String toString()
	{
		return "GetLinkResult{" + "head=" + head + ", body=" + body + '}';
	}

	/**
	 * A non-static inner class, so each Body needs an enclosing GetLinkResult instance.
	 */
	public class Body
	{

		/**
		 * Stored as given and never checked, so null or empty text passes through unchanged.
		 */
		private String icon_link;

		public String getIcon_link()
		{
			return icon_link;
		}

		public void setIcon_link(String icon_link)
		{
			this.icon_link = icon_link;
		}

		@Override
		public String toString()
		{
			return "Body{" + "icon_link='" + icon_link + '\'' + '}';
		}
	}
}
