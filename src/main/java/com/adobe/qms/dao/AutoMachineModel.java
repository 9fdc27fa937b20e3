/*
 * JPA entity for a lab machine model, with its OS category and the images built for it.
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
public class AutoMachineModel {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Integer modelId;

	private String model;

	/** "Windows" or "MacOS". */
	private String osCategory;

	/**
	 * Inverse side, mapped by AutoMachineImage.autoMachineModel, so changing this set alone writes
	 * nothing. It starts empty, so a model made with the no-arg constructor returns an empty set
	 * rather than null.
	 */
	@OneToMany(mappedBy = "autoMachineModel")
	private Set<AutoMachineImage> autoMachineImages = new HashSet<AutoMachineImage>(0);

	public AutoMachineModel() {
	}

	public Integer getModelId() {
		return modelId;
	}

	public String getModel() {
		return model;
	}

	public String getOsCategory() {
		return osCategory;
	}

	public Set<AutoMachineImage> getAutoMachineImages() {
		return autoMachineImages;
	}
}
