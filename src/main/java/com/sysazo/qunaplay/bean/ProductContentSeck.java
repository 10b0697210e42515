/*
 * Holds one flash-sale product record. It keeps many of the same product fields as ProductContent,
 * plus flash-sale data: the sale id and price, start and end times, a stored current time, a
 * status code and stock figures. It is a plain holder of private fields with getters and setters.
 * No method compares the times, works out the status or adjusts stock, so callers must do any
 * countdown or state check from getTime, getStart_time, getEnd_time and getStatus. Its fields
 * differ from ProductContent in places; for example, product_type is a String here but an int
 * there.
 */
package com.sysazo.qunaplay.bean;

import java.util.ArrayList;

/**秒杀类**/ 
public class ProductContentSeck {

    private String sales_promotion_intro = "";//商品宣传语
    private String product_id = "";//商品id
    private String product_image = "";//商品主图
    private String product_img_1 = "";//商品图1
    private String product_img_2 = "";//商品图2
    private String product_img_3 = "";//商品图3
    private String product_name = "";//商品名称
    private String sale_price = "";//商品价格
    private String sales_uid = "";
    private String service_mobile = "";//服务联系电话
    private String service_avatar = "";//头像
    private String sales_uname = "";//服务名称
    private String ship_way = "";//发送返回短信格式
    private String type = "";//副券 主券
    /**
     * The array fields have no initializer and stay null until set, so iterating them on a new
     * instance throws NullPointerException.
     */
    private String[] cost_inclusive;//费用包含
    private String[] cost_exclusive;//费用不包含
    private String[] process;
    private String indate = "";//有效日期  多少天
    private String[] prompt;//温馨提示
    private String product_detail = "";//商品详情
    private String[] sight_pos;//景点坐标
    private String[] sight_bus;//乘坐公交路线
    private String[] sight_drive;//自驾路线
    /**
     * Starts at 0, so an unset sold count looks the same as nothing sold.
     */
    private int papers_num;//已销售份数
    private String marketable;//是否上架
    private String north_latitude;//北纬
    private String east_longitude;//东经
    private String fun_days = "";//有效期
    private String use_number = "";//（验证）使用次数
    private int functional_switch;//是否属于定制 0,否1,是
    /**
     * Holds the list passed to setChildren as is; changes to that list made elsewhere show through
     * getChildren.
     */
    private ArrayList<ProductContentChildren> children;//副券列表
    //秒杀
    private long time;//当前时间
    /**
     * Has no initializer, so an unset sale id reads as null, while the product id above reads as
     * "".
     */
    private String seckill_id; 		//秒杀Id
    /**
     * A String defaulting to "", where ProductContent stores its product_type as an int. Code
     * copying between the two must convert, for example Integer.parseInt for a value like "3".
     */
    private String product_type = "";
    /**
     * Kept as text like sale_price. Comparing the two prices needs both parsed first, and the ""
     * default does not parse.
     */
    private String seckill_price = "";//秒杀价
    /**
     * start_time, end_time and time are longs that start at 0. Nothing here checks that start_time
     * comes before end_time or that all three use one unit, so callers must compare them on a
     * single scale.
     */
    private long start_time;//开始时间
    private long end_time;//结束时间
    /**
     * Stored as text, so checks compare against strings such as "1". It is set separately from the
     * times, and nothing keeps the two in agreement.
     */
    private String status;//秒杀状态 0：未开始，1：在进行，2:已结束
    /**
     * total_stock and left_stock are ints but freezing_stock is a String. Arithmetic across them
     * needs freezing_stock parsed first, and while it is still null, Integer.parseInt throws
     * NumberFormatException. Nothing enforces left_stock <= total_stock; for example, total 100
     * with left 120 is stored without error.
     */
    private int total_stock;//总数
    private String freezing_stock;//冻结库存
    private int left_stock;//剩余库存
    /**
     * Like the other id strings, cat_id and site_id start as "" rather than null.
     */
    private String cat_id = "";//商品分类Id
    private String site_id = "";//站点id
    
    /**
     * Returns the stored value, not a clock reading; it stays 0 until setTime is called.
     */
    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getSeckill_id() {
        return seckill_id;
    }

    public void setSeckill_id(String seckill_id) {
        this.seckill_id = seckill_id;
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

    /**
     * Returns an int here, whereas SeckillingBean returns its left_stock as a String.
     */
    public int getLeft_stock() {
        return left_stock;
    }

    public void setLeft_stock(int left_stock) {
        this.left_stock = left_stock;
    }

    public String getSales_promotion_intro() {
        return sales_promotion_intro;
    }

    public void setSales_promotion_intro(String sales_promotion_intro) {
        this.sales_promotion_intro = sales_promotion_intro;
    }
    public String getCat_id() {
        return cat_id;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    public String getSite_id() {
        return site_id;
    }

    public void setSite_id(String site_id) {
        this.site_id = site_id;
    }

    public String getSales_uid() {
        return sales_uid;
    }

    public void setSales_uid(String sales_uid) {
        this.sales_uid = sales_uid;
    }

    public int getPapers_num() {
        return papers_num;
    }

    public void setPapers_num(int papers_num) {
        this.papers_num = papers_num;
    }

    public String getMarketable() {
        return marketable;
    }

    public void setMarketable(String marketable) {
        this.marketable = marketable;
    }

    public String getSale_price() {
        return sale_price;
    }

    public void setSale_price(String sale_price) {
        this.sale_price = sale_price;
    }

    public String[] getSight_bus() {
        return sight_bus;
    }

    public void setSight_bus(String[] sight_bus) {
        this.sight_bus = sight_bus;
    }

    public String[] getSight_drive() {
        return sight_drive;
    }

    public void setSight_drive(String[] sight_drive) {
        this.sight_drive = sight_drive;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getProduct_image() {
        return product_image;
    }

    public void setProduct_image(String product_image) {
        this.product_image = product_image;
    }

    public String getProduct_img_1() {
        return product_img_1;
    }

    public void setProduct_img_1(String product_img_1) {
        this.product_img_1 = product_img_1;
    }

    public String getProduct_img_2() {
        return product_img_2;
    }

    public void setProduct_img_2(String product_img_2) {
        this.product_img_2 = product_img_2;
    }

    public String getProduct_img_3() {
        return product_img_3;
    }

    public void setProduct_img_3(String product_img_3) {
        this.product_img_3 = product_img_3;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getService_mobile() {
        return service_mobile;
    }

    public void setService_mobile(String service_mobile) {
        this.service_mobile = service_mobile;
    }

    public String getService_avatar() {
        return service_avatar;
    }

    public void setService_avatar(String service_avatar) {
        this.service_avatar = service_avatar;
    }

    public String getSales_uname() {
        return sales_uname;
    }

    public void setSales_uname(String sales_uname) {
        this.sales_uname = sales_uname;
    }

    public String getShip_way() {
        return ship_way;
    }

    public void setShip_way(String ship_way) {
        this.ship_way = ship_way;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String[] getCost_inclusive() {
        return cost_inclusive;
    }

    public void setCost_inclusive(String[] cost_inclusive) {
        this.cost_inclusive = cost_inclusive;
    }

    public String[] getCost_exclusive() {
        return cost_exclusive;
    }

    public void setCost_exclusive(String[] cost_exclusive) {
        this.cost_exclusive = cost_exclusive;
    }

    public String[] getProcess() {
        return process;
    }

    public void setProcess(String[] process) {
        this.process = process;
    }

    public String getIndate() {
        return indate;
    }

    public void setIndate(String indate) {
        this.indate = indate;
    }

    public String[] getPrompt() {
        return prompt;
    }

    public void setPrompt(String[] prompt) {
        this.prompt = prompt;
    }

    public String getProduct_detail() {
        return product_detail;
    }

    public void setProduct_detail(String product_detail) {
        this.product_detail = product_detail;
    }

    public String[] getSight_pos() {
        return sight_pos;
    }

    public void setSight_pos(String[] sight_pos) {
        this.sight_pos = sight_pos;
    }

    public String getNorth_latitude() {
        return north_latitude;
    }

    public void setNorth_latitude(String north_latitude) {
        this.north_latitude = north_latitude;
    }

    public String getEast_longitude() {
        return east_longitude;
    }

    public void setEast_longitude(String east_longitude) {
        this.east_longitude = east_longitude;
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

	/**
	 * Returns a String, so callers must not compare it numerically the way they would with
	 * ProductContent's int product_type.
	 */
	public String getProduct_type() {
		return product_type;
	}

	public void setProduct_type(String product_type) {
		this.product_type = product_type;
	}

    /**
     * Returns the stored list itself, or null if setChildren was never called.
     */
    public ArrayList<ProductContentChildren> getChildren() {
        return children;
    }

    public void setChildren(ArrayList<ProductContentChildren> children) {
        this.children = children;
    }


}
