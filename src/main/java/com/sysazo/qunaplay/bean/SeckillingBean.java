/*
 * Holds one flash-sale list entry: seckill and product ids, name, image, normal and flash prices,
 * start, end and current times, status, stock figures and seller fields. It has only private
 * fields with plain getters and setters. No field has an initializer, so unset strings read as
 * null and unset numbers as 0, unlike ProductContentSeck, where most strings start as "".
 */
package com.sysazo.qunaplay.bean;

public class SeckillingBean {
	   private String seckill_id; 		//秒杀Id
	   private String product_id;	//商品Id
	   private String product_name;	//商品名称
	   private String product_img;	//商品图片
	   /**
	    * Both prices are Strings, so any comparison or discount calculation must parse them, and a
	    * null price must be checked first.
	    */
	   private String sale_price;		//售价
	   private String seckill_price;	//秒杀价
	   private long start_time;//开始时间
	   private long end_time;//结束时间
	   /**
	    * Stored as text, so checks compare strings such as "1". Nothing here derives it from
	    * start_time, end_time or time.
	    */
	   private String status;//秒杀状态 0：未开始，1：在进行
	   /**
	    * total_stock is an int while freezing_stock and left_stock are Strings, so stock
	    * arithmetic needs parsing. A null left_stock makes Integer.parseInt throw
	    * NumberFormatException.
	    */
	   private int total_stock;//总数
	   private String freezing_stock;//冻结库存
	   private String left_stock;//剩余库存
	   private String sales_uid;//用户id
	   private String sales_uname;
	   private String service_avatar;
	   /**
	    * A stored value rather than a clock reading; comparing it with start_time and end_time is
	    * left to callers.
	    */
	   private long time;//当前时间
	   private String site_id;//站点id
	   
	   public String getSeckill_id() {
		return seckill_id;
	   }
	   public void setSeckill_id(String seckill_id) {
		this.seckill_id = seckill_id;
	   }
	   public String getProduct_id() {
		return product_id;
	  }
	  public void setProduct_id(String product_id) {
		this.product_id = product_id;
	  }
	  public String getProduct_name() {
		return product_name;
	  }
	  public void setProduct_name(String product_name) {
		this.product_name = product_name;
	  }
	  public String getProduct_img() {
		return product_img;
	  }
	 public void setProduct_img(String product_img) {
		this.product_img = product_img;
	  }
	public String getSale_price() {
		return sale_price;
	  }
	public void setSale_price(String sale_price) {
		this.sale_price = sale_price;
	  }
	public String getSeckill_price() {
		return seckill_price;
	  }
	public void setSeckill_price(String seckill_price) {
		this.seckill_price = seckill_price;
	}
	public long getStart_time() {
		return start_time;
	}
	public void setStart_time(long start_time) {
		this.start_time = start_time;
	}
	public long getEnd_time() {
		return end_time;
	}
	public void setEnd_time(long end_time) {
		this.end_time = end_time;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public int getTotal_stock() {
		return total_stock;
	}
	public void setTotal_stock(int total_stock) {
		this.total_stock = total_stock;
	}
	public String getFreezing_stock() {
		return freezing_stock;
	}
	public void setFreezing_stock(String freezing_stock) {
		this.freezing_stock = freezing_stock;
	}
	public String getLeft_stock() {
		return left_stock;
	}
	public void setLeft_stock(String left_stock) {
		this.left_stock = left_stock;
	}
	public String getSales_uid() {
		return sales_uid;
	}
	public void setSales_uid(String sales_uid) {
		this.sales_uid = sales_uid;
	}
	public String getSales_uname() {
		return sales_uname;
	}
	public void setSales_uname(String sales_uname) {
		this.sales_uname = sales_uname;
	}
	public String getService_avatar() {
		return service_avatar;
	}
	public void setService_avatar(String service_avatar) {
		this.service_avatar = service_avatar;
	}
	public String getSite_id() {
		return site_id;
	}
	public void setSite_id(String site_id) {
		this.site_id = site_id;
	}
	public long getTime() {
		return time;
	}
	public void setTime(long time) {
		this.time = time;
	}
	   
}
