/*
 * JPA entity for a product and its features, keyed by a generated id. The name is not the key, so
 * PsfProductDAO can find several rows under one name.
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
public class PsfProduct {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Integer psfProductId;

	private String productName;

	/**
	 * Inverse side, mapped by PsfProductFeature.psfProduct; a feature is attached by calling its
	 * setPsfProduct and saving it.
	 */
	@OneToMany(mappedBy = "psfProduct")
	private Set<PsfProductFeature> psfProductFeatures = new HashSet<PsfProductFeature>(0);

	public PsfProduct() {
	}

	public Integer getPsfProductId() {
		return psfProductId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public Set<PsfProductFeature> getPsfProductFeatures() {
		return psfProductFeatures;
	}
}
