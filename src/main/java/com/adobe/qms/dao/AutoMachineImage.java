/*
 * JPA entity for a boot image that pairs a machine model with an operating system and records
 * where the image is stored. It has getters but no setters, so its values come only from the
 * database.
 */
package com.adobe.qms.dao;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

@Entity
public class AutoMachineImage {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Integer imageId;

	/**
	 * Owning side of AutoMachineModel.autoMachineImages; the modelId column is written from this
	 * field.
	 */
	@ManyToOne
	@JoinColumn(name = "modelId")
	private AutoMachineModel autoMachineModel;

	@ManyToOne
	@JoinColumn(name = "osId")
	private AutoMachineOs autoMachineOs;

	private String imageLocation;

	public AutoMachineImage() {
	}

	public Integer getImageId() {
		return imageId;
	}

	public AutoMachineModel getAutoMachineModel() {
		return autoMachineModel;
	}

	public AutoMachineOs getAutoMachineOs() {
		return autoMachineOs;
	}

	public String getImageLocation() {
		return imageLocation;
	}
}
