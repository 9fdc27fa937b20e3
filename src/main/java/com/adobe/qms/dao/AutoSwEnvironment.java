package com.adobe.qms.dao;

import javax.persistence.Entity;
import javax.persistence.Id;

/**
 * A software environment of the automation rotation, numbered 1 to n.
 */
@Entity
public class AutoSwEnvironment {

	@Id
	private Integer sequenceNum;

	private String software;

	private String sfLocation;

	public AutoSwEnvironment() {
	}

	public String getSoftware() {
		return software;
	}

	public String getSfLocation() {
		return sfLocation;
	}
}
