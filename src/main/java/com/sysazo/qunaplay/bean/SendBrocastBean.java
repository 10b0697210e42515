/*
 * Bundles a URL, a File and a Boolean flag as public fields; the no-argument constructor leaves
 * all three null.
 */
package com.sysazo.qunaplay.bean;

import java.io.File;
import java.net.URL;

public class SendBrocastBean {
	public URL url;
	public File file;
	public Boolean sendType;
	
	public SendBrocastBean(URL url,File file,Boolean sendType){
		this.url = url;
		this.file = file;
		this.sendType = sendType;
	}
	
	public SendBrocastBean(){
    }
}
