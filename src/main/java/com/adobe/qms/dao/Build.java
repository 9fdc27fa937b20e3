/*
 * JPA entity for one build of a product, looked up by product and minor version, holding the
 * build's location and date.
 */
package com.adobe.qms.dao;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

@Entity
public class Build {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Integer buildId;

	@ManyToOne
	@JoinColumn(name = "productId")
	private Product product;

	private String minorVersion;

	private String buildLocation;

	private Date buildDate;

	public Build() {
	}

	public Build(Product product, String minorVersion, String buildLocation, Date buildDate) {
		this.product = product;
		this.minorVersion = minorVersion;
		this.buildLocation = buildLocation;
		this.buildDate = buildDate;
	}

	/**
	 * The location is the only field with a setter, so it is the only one this class lets change
	 * after construction.
	 */
	public void setBuildLocation(String buildLocation) {
		this.buildLocation = buildLocation;
	}
}
