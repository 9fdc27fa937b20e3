/*
 * JPA entity for a machine keyed by its MAC address, holding its owner, IP address, OS type, name,
 * model name and product team.
 */
package com.adobe.qms.dao;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

@Entity
public class Machine {

	/** The MAC address. */
	@Id
	private String address;

	@ManyToOne
	@JoinColumn(name = "userId")
	private User user;

	private String ipAddress;

	private String osType;

	private String machineName;

	/**
	 * modelName has no setter and the constructor leaves it null, so in this class it is filled
	 * only from the database.
	 */
	private String modelName;

	/**
	 * Owning side of ProductTeam.machines; setProductTeam followed by a save is what changes a
	 * machine's team in the database.
	 */
	@ManyToOne
	@JoinColumn(name = "teamName")
	private ProductTeam productTeam;

	public Machine() {
	}

	/**
	 * The address is assigned here rather than generated, and it is the value that Job,
	 * MachineList and AutoMachine join on.
	 */
	public Machine(String address, User user, String ipAddress, String osType, String machineName) {
		this.address = address;
		this.user = user;
		this.ipAddress = ipAddress;
		this.osType = osType;
		this.machineName = machineName;
	}

	public String getAddress() {
		return address;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public String getIpAddress() {
		return ipAddress;
	}

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	public String getOsType() {
		return osType;
	}

	public String getMachineName() {
		return machineName;
	}

	public String getModelName() {
		return modelName;
	}

	public ProductTeam getProductTeam() {
		return productTeam;
	}

	public void setProductTeam(ProductTeam productTeam) {
		this.productTeam = productTeam;
	}
}
