/*
 * JPA entity for a product release, identified by name, version, platform, language and cert
 * level, which ProductDAO matches together. Every field here has only a getter, so the values are
 * fixed once the product is constructed or loaded.
 */
package com.adobe.qms.dao;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToMany;

@Entity
public class Product {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Integer productId;

	private String productName;

	private String version;

	private String platform;

	private String language;

	private String certLevel;

	/**
	 * Inverse side, mapped by LatestBuild.product, so rows are written through LatestBuild. The
	 * set starts empty for a product made in code.
	 */
	@OneToMany(mappedBy = "product")
	private Set<LatestBuild> latestBuilds = new HashSet<LatestBuild>(0);

	public Product() {
	}

	public Product(String productName, String version, String platform, String language, String certLevel) {
		this.productName = productName;
		this.version = version;
		this.platform = platform;
		this.language = language;
		this.certLevel = certLevel;
	}

	public Integer getProductId() {
		return productId;
	}

	public String getProductName() {
		return productName;
	}

	public String getVersion() {
		return version;
	}

	public String getPlatform() {
		return platform;
	}

	public String getLanguage() {
		return language;
	}

	public String getCertLevel() {
		return certLevel;
	}

	public Set<LatestBuild> getLatestBuilds() {
		return latestBuilds;
	}
}
