/*
 * Pairs a response header with a body carrying one int status. Both are stored and returned
 * through accessors that do no checks. toString embeds each part's own text, so a missing part
 * shows as null.
 */
package app.launcher;

public class GetIconStatusResult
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
		return "GetIconStatusResult{" + "head=" + head + ", body=" + body + '}';
	}

	/**
	 * A non-static inner class, so each Body needs an enclosing GetIconStatusResult instance.
	 */
	public class Body
	{

		/**
		 * Defaults to 0 if never set, so an unset status reads the same as an explicit 0.
		 */
		private int status;

		public int getStatus()
		{
			return status;
		}

		public void setStatus(int status)
		{
			this.status = status;
		}

		@Override
		public String toString()
		{
			return "Body{" + "status=" + status + '}';
		}
	}
}
