/*
 * Carries one machine's fields to clients as serializable strings: address, IP address, name, OS
 * type and user id. It has only a no-argument constructor, so callers fill it through the setters.
 */
package com.adobe.qms.data;

import java.io.Serializable;

/**
 * Serializable view of a machine.
 */
public class MachineData implements Serializable{

	/**
	 * address and ipAddress are separate values, because the services can change a machine's IP
	 * while its address stays the same.
	 */
	private String address;
	
	private String ipAddress;
	
	private String machineName;
	
	private String osType;
	
	private String userId;
	
	public MachineData (){
		
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getIpAddress() {
		return ipAddress;
	}

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	public String getMachineName() {
		return machineName;
	}

	public void setMachineName(String machineName) {
		this.machineName = machineName;
	}

	public String getOsType() {
		return osType;
	}

	public void setOsType(String osType) {
		this.osType = osType;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
