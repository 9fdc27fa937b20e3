/*
 * JPA entity for one edition of an operating system type. AutoMachineOsDAO walks a type's editions
 * in osId order, so the ids decide the rotation order.
 */
package com.adobe.qms.dao;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

@Entity
public class AutoMachineOs {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Integer osId;

	/** WindowsXP, WindowsVista, Windows7, Leopard or SnowLeopard. */
	private String osType;

	private String edition;

	public AutoMachineOs() {
	}

	public Integer getOsId() {
		return osId;
	}

	public String getOsType() {
		return osType;
	}

	public String getEdition() {
		return edition;
	}
}
