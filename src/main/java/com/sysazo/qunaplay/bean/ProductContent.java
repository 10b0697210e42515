/*
 * Holds one product's detail record as plain mutable state: ids, images, price, purchase limits,
 * descriptive text arrays, map coordinates, a list of ProductContentChildren entries, and bus and
 * group-tour data kept in lists of other bean types. The fields are private and are reached only
 * through getters and setters that pass values straight in and out. Nothing validates a value,
 * derives one field from another or keeps related fields consistent. Most text fields start as
 * empty strings, but the arrays, the lists and several strings start as null. A freshly built
 * instance therefore mixes both defaults, and readers must check each field against its own
 * default.
 */
package com.sysazo.qunaplay.bean;

import java.util.ArrayList;

public class ProductContent {

    private String cat_id = "";//商品分类Id
    private String site_id = "";//站点id
    private String product_id = "";//商品id
    /**
     * Primitive counts like this one start at 0, so a count that was never set cannot be told
     * apart from a real zero.
     */
    private int fav_num = 0;//已被收藏次数
    private String product_image = "";//商品主图
    private String sales_promotion_intro = "";//商品宣传语
    private String product_img_1 = "";//商品图1
    private String product_img_2 = "";//商品图2
    private String product_img_3 = "";//商品图3
    private String product_name = "";//商品名称
    /**
     * The price is a String, so any arithmetic must parse it first. The "" default does not parse
     * as a number: Double.parseDouble("") throws NumberFormatException.
     */
    private String sale_price = "";//商品价格
    private String sales_uid = "";
    private String account_type = "";//商家"1" 领队"2"
    private String service_mobile = "";//服务联系电话
    private String service_avatar = "";//头像
    private String sales_uname = "";//服务名称
    /**
     * The purchase bounds are stored exactly as given. Nothing here checks that min_buy is at most
     * max_buy or that either is positive, so min_buy 5 with max_buy 2 is accepted without error.
     */
    private int min_buy = 0;//起购量
    private int max_buy = 0;//最大购买量
    private String ship_way = "";//发送返回短信格式
    private String type = "";//副券 主券
    /**
     * The array fields have no initializer and stay null until their setters run. A for-each loop
     * over getCost_inclusive() on a new instance therefore throws NullPointerException.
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
    private int papers_num = 0;//已销售份数
    /**
     * From here on, several string fields have no initializer, so an unset value reads as null
     * rather than "". Code that calls equals or length on them needs a null check first.
     */
    private String marketable;//是否上架
    private String north_latitude;//北纬
    private String east_longitude;//东经
    /**
     * Holds the list passed to setChildren as is, not a copy. Later changes the caller makes to
     * that list show through getChildren.
     */
    private ArrayList<ProductContentChildren> children;//副券列表
    private String service_uname; //服务名称，城市名称也用这个
    private String fee_explain;//费用说明
    private String bts_name = "";//巴士名字
    private String bt_starting_time = "";//巴士出发时间
    private String bt_starting_addr = "";//巴士出发地点
    private String bt_tips = "";//巴士提示
    private String bt_keywords = "";//巴士关键词
    /**
     * The virtual and real sales figures are two separate ints. No method here adds them, so any
     * combined total is worked out by the caller.
     */
    private int virtual_sales_count;
    private int real_sales_count;
    /**
     * Like the other list fields, this stays null until its setter is called; an empty list and an
     * unset list are different states.
     */
    private ArrayList<ProductContentGrounpBena> bt_recent_group;//拼团的列表
    private ArrayList<BusTimeBean> bt_travel;
    private String accommodation_pic_one;//住宿的第一张图
    private String accommodation_pic_two;//住宿的第二张图
    private int bt_join_num;//参团人数
    private int bt_join_groupnum;//参团次数
    private String cat_name;//跟团游的二级页面
    private ArrayList<ProductSiteBean> bts_starting_info;//跟团游的二级页面的地图
    private String bt_least_num;//至少成团次数
    private String fun_days = "";//有效期
    private String use_number = "";//（验证）使用次数
    /**
     * Stored as a plain int with no range check, so values other than 0 or 1 are kept as given.
     */
    private int functional_switch;//是否属于定制 0,否1,是
    /**
     * Any int is accepted. There is no enum or named constant for the codes, so callers compare
     * against literal numbers, for example getProduct_type() == 2.
     */
    private int product_type;//product_type 类型 0 表示普通product 1 表示 team 2 表示bus 3 表示跟团游
    /**
     * Returns the stored list itself, not a copy, or null if setBts_starting_info was never
     * called.
     */
    public ArrayList<ProductSiteBean> getBts_starting_info() {
        return bts_starting_info;
    }

    public void setBts_starting_info(ArrayList<ProductSiteBean> bts_starting_info) {
        this.bts_starting_info = bts_starting_info;
    }

    public String getCat_name() {
        return cat_name;
    }

    public void setCat_name(String cat_name) {
        this.cat_name = cat_name;
    }

    public String getService_uname() {
        return service_uname;
    }

    public void setService_uname(String service_uname) {
        this.service_uname = service_uname;
    }

    public ArrayList<ProductContentGrounpBena> getBt_recent_group() {
        return bt_recent_group;
    }

    public void setBt_recent_group(ArrayList<ProductContentGrounpBena> bt_recent_group) {
        this.bt_recent_group = bt_recent_group;
    }

    public String getAccommodation_pic_one() {
        return accommodation_pic_one;
    }

    public void setAccommodation_pic_one(String accommodation_pic_one) {
        this.accommodation_pic_one = accommodation_pic_one;
    }

    public String getAccommodation_pic_two() {
        return accommodation_pic_two;
    }

    public void setAccommodation_pic_two(String accommodation_pic_two) {
        this.accommodation_pic_two = accommodation_pic_two;
    }

    public int getBt_join_num() {
        return bt_join_num;
    }

    public void setBt_join_num(int bt_join_num) {
        this.bt_join_num = bt_join_num;
    }

    public int getBt_join_groupnum() {
        return bt_join_groupnum;
    }

    public void setBt_join_groupnum(int bt_join_groupnum) {
        this.bt_join_groupnum = bt_join_groupnum;
    }

    /**
     * Returns a String even though the value is a count, and null when unset because the field has
     * no initializer.
     */
    public String getBt_least_num() {
        return bt_least_num;
    }

    public void setBt_least_num(String bt_least_num) {
        this.bt_least_num = bt_least_num;
    }

    /**
     * Returns only the virtual figure; the real figure comes from getReal_sales_count.
     */
    public int getVirtual_sales_count() {
        return virtual_sales_count;
    }

    public void setVirtual_sales_count(int virtual_sales_count) {
        this.virtual_sales_count = virtual_sales_count;
    }

    public int getReal_sales_count() {
        return real_sales_count;
    }

    public void setReal_sales_count(int real_sales_count) {
        this.real_sales_count = real_sales_count;
    }

    public String getFee_explain() {
        return fee_explain;
    }

    public void setFee_explain(String fee_explain) {
        this.fee_explain = fee_explain;
    }

    public String getBts_name() {
        return bts_name;
    }

    public void setBts_name(String bts_name) {
        this.bts_name = bts_name;
    }

    public String getBt_starting_time() {
        return bt_starting_time;
    }

    public void setBt_starting_time(String bt_starting_time) {
        this.bt_starting_time = bt_starting_time;
    }

    public String getBt_starting_addr() {
        return bt_starting_addr;
    }

    public void setBt_starting_addr(String bt_starting_addr) {
        this.bt_starting_addr = bt_starting_addr;
    }

    public String getBt_tips() {
        return bt_tips;
    }

    public void setBt_tips(String bt_tips) {
        this.bt_tips = bt_tips;
    }

    public String getBt_keywords() {
        return bt_keywords;
    }

    public void setBt_keywords(String bt_keywords) {
        this.bt_keywords = bt_keywords;
    }

    public ArrayList<BusTimeBean> getBt_travel() {
        return bt_travel;
    }

    public void setBt_travel(ArrayList<BusTimeBean> bt_travel) {
        this.bt_travel = bt_travel;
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

    public String getAccount_type() {
        return account_type;
    }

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

    /**
     * Returns the stored array reference, so writing into an element of the result changes this
     * object's route data too.
     */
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

    /**
     * Returns "" rather than null for a product whose id was never set, so an emptiness check must
     * use isEmpty as well as a null check.
     */
    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public int getFav_num() {
        return fav_num;
    }

    public void setFav_num(int fav_num) {
        this.fav_num = fav_num;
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

    /**
     * Returns the stored array reference, or null when setProcess was never called.
     */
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

    /**
     * Coordinates are kept as Strings and are not parsed or range-checked here. A map caller must
     * convert them, for example with Double.parseDouble, and must handle null first.
     */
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

    /**
     * fun_days and indate are separate text fields. Neither is turned into a date or compared
     * here.
     */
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
    
    /**
     * Returns 0 both for an explicit "not customized" value and for an instance whose flag was
     * never set.
     */
    public int getFunctional_switch() {
		return functional_switch;
	}

	public void setFunctional_switch(int functional_switch) {
		this.functional_switch = functional_switch;
	}

	public int getProduct_type() {
		return product_type;
	}

	public void setProduct_type(int product_type) {
		this.product_type = product_type;
	}

    /**
     * Returns the list reference passed to setChildren, or null if none was ever set.
     */
    public ArrayList<ProductContentChildren> getChildren() {
        return children;
    }

    public void setChildren(ArrayList<ProductContentChildren> children) {
        this.children = children;
    }


}
