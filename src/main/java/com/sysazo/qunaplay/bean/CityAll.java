/*
 * Groups the parsed city and district arrays; both stay null until set, so callers must check them
 * before reading.
 */
package com.sysazo.qunaplay.bean;

/**
 * 
 * 保存解析数据
 */
public class CityAll
{

	//城市
	private CitysBean[] citys;
	//区域
	private DistrictBean[] district;

	public CitysBean[] getCitys()
	{
		return citys;
	}

	public void setCitys(CitysBean[] citys)
	{
		this.citys = citys;
	}

	public DistrictBean[] getDistrict()
	{
		return district;
	}

	public void setDistrict(DistrictBean[] district)
	{
		this.district = district;
	}

}
