/*
 * Holds one order's id, product, amount, quantity, dates and status as text, plus three int fields
 * and the import_channel and pw_key strings.
 */
package com.sysazo.qunaplay.bean;

/** Order in the order list. */
public class MineIndentBean
{
	private String order_id = "";
	private String product_name = "";
	private String product_image = "";
	/**
	 * total_amount and sale_quantity are strings, so totals must be parsed before any arithmetic.
	 */
	private String total_amount = "";
	private String sale_quantity = "";
	private String product_indate = "";
	private String starting_time = "";
	private String order_status = "";
	/**
	 * pay_status, refund_status and comment_time are ints that read 0 when not set, so 0 cannot be
	 * told apart from a missing value; order_status, by contrast, is text.
	 */
	private int pay_status;
	private int refund_status;
	private int comment_time;
	private String import_channel = "";
	private String pw_key = "";

	public String getOrder_id()
	{
		return order_id;
	}

	public String getProduct_name()
	{
		return product_name;
	}

	public String getProduct_image()
	{
		return product_image;
	}

	public String getTotal_amount()
	{
		return total_amount;
	}

	public String getSale_quantity()
	{
		return sale_quantity;
	}

	public String getProduct_indate()
	{
		return product_indate;
	}

	public String getStarting_time()
	{
		return starting_time;
	}

	public String getOrder_status()
	{
		return order_status;
	}

	public int getPay_status()
	{
		return pay_status;
	}

	public int getRefund_status()
	{
		return refund_status;
	}

	public int getComment_time()
	{
		return comment_time;
	}

	public String getImport_channel()
	{
		return import_channel;
	}

	public String getPw_key()
	{
		return pw_key;
	}
}
