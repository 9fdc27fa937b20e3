/*
 * JPA entity for one named feature belonging to a PsfProduct.
 */
package com.adobe.qms.dao;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

@Entity
public class PsfProductFeature {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Integer featureId;

	/**
	 * Owning side: the psfProductId column is written from this field, so setPsfProduct followed
	 * by a save attaches the feature to a product.
	 */
	@ManyToOne
	@JoinColumn(name = "psfProductId")
	private PsfProduct psfProduct;

	private String featureName;

	public PsfProductFeature() {
	}

	public void setPsfProduct(PsfProduct psfProduct) {
		this.psfProduct = psfProduct;
	}

	public String getFeatureName() {
		return featureName;
	}

	public void setFeatureName(String featureName) {
		this.featureName = featureName;
	}
}
