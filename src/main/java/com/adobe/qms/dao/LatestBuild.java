/*
 * JPA entity holding one product's latest build number and location. Product.latestBuilds maps it
 * from the other side, and LatestBuildDAO expects at most one row per product.
 */
package com.adobe.qms.dao;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

@Entity
public class LatestBuild {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Integer latestBuildId;

	@ManyToOne
	@JoinColumn(name = "productId")
	private Product product;

	private String buildNum;

	private String latestBuildLocation;

	public LatestBuild() {
	}

	public LatestBuild(Product product, String buildNum, String latestBuildLocation) {
		this.product = product;
		this.buildNum = buildNum;
		this.latestBuildLocation = latestBuildLocation;
	}

	/**
	 * The build number and the location both have setters, so the same row can be updated in
	 * place.
	 */
	public void setBuildNum(String buildNum) {
		this.buildNum = buildNum;
	}

	public String getLatestBuildLocation() {
		return latestBuildLocation;
	}

	public void setLatestBuildLocation(String latestBuildLocation) {
		this.latestBuildLocation = latestBuildLocation;
	}
}
