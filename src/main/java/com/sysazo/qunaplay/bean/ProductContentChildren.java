/*
 * Holds one child coupon entry, the type that ProductContent and ProductContentSeck keep in their
 * children lists, with its own id, name, price, purchase limits, sold count, validity text and
 * customization flag, as private fields with plain getters and setters.
 */
package com.sysazo.qunaplay.bean;

public class ProductContentChildren {
	
	private String product_id = "";//副券的Id
	private String indate = "";// 副券的失效日期
    private String product_name = "";//副券的标题
    /**
     * Unlike product_id and product_name, the price has no initializer and reads as null until
     * setSale_price runs, so parsing it needs a null check.
     */
    private String sale_price;//副券的价格
    /**
     * The purchase bounds and the sold count all start at 0 and are not checked against each
     * other.
     */
    private int min_buy;//起购量
    private int max_buy;//最大购买量
    private int papers_num;//已销售份数
    private String fun_days = "";//有效期
    private String use_number = "";//使用次数
    private int functional_switch;//是否属于定制 0,否1,是
	
	public int getMin_buy() {
		return min_buy;
	}
	public void setMin_buy(int min_buy) {
		this.min_buy = min_buy;
	}
	public int getMax_buy() {
		return max_buy;
	}
	public void setMax_buy(int max_buy) {
		this.max_buy = max_buy;
	}
	public int getPapers_num() {
		return papers_num;
	}
	public void setPapers_num(int papers_num) {
		this.papers_num = papers_num;
	}
	public String getProduct_id() {
		return product_id;
	}
	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}
	public String getIndate() {
		return indate;
	}
	public void setIndate(String indate) {
		this.indate = indate;
	}
	public String getProduct_name() {
		return product_name;
	}
	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}
	public String getSale_price() {
		return sale_price;
	}
	public void setSale_price(String sale_price) {
		this.sale_price = sale_price;
	}
	
	public String getFun_days() {
		return fun_days;
	}
	public void setFun_days(String fun_days) {
		this.fun_days = fun_days;
	}
	public String getUse_number() {
		return use_number;
	}
	public void setUse_number(String use_number) {
		this.use_number = use_number;
	}
	public int getFunctional_switch() {
		return functional_switch;
	}
	public void setFunctional_switch(int functional_switch) {
		this.functional_switch = functional_switch;
	}
	
}
