/*
 * Holds one integer version code, zero until set, with plain accessors.
 */
package com.sysazo.qunaplay.bean;

public class VersionBean {
	private int  versioncode;

	public int getVersioncode() {
		return versioncode;
	}

	public void setVersioncode(int versioncode) {
		this.versioncode = versioncode;
	}
	

}
