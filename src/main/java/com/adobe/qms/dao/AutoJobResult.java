/*
 * JPA entity that records one automation result: which lab machine ran which image under which
 * software environment, when, with what status and for which OS type. Only the image has a getter
 * here; AutoJobResultDAO reaches the other fields through HQL, ordering a machine's results by
 * resultDate and then resultId.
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
public class AutoJobResult {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Integer resultId;

	@ManyToOne
	@JoinColumn(name = "autoMachineId")
	private AutoMachine autoMachine;

	@ManyToOne
	@JoinColumn(name = "imageId")
	private AutoMachineImage autoMachineImage;

	/**
	 * Joins on sequenceNum, the assigned key of AutoSwEnvironment, so the environment must already
	 * exist under that number.
	 */
	@ManyToOne
	@JoinColumn(name = "sequenceNum")
	private AutoSwEnvironment autoSwEnvironment;

	private Date resultDate;

	private String status;

	private String osType;

	public AutoJobResult() {
	}

	/**
	 * resultId stays null here and is filled in by the database identity column on insert.
	 */
	public AutoJobResult(AutoMachine autoMachine, AutoMachineImage autoMachineImage,
			AutoSwEnvironment autoSwEnvironment, Date resultDate, String status, String osType) {
		this.autoMachine = autoMachine;
		this.autoMachineImage = autoMachineImage;
		this.autoSwEnvironment = autoSwEnvironment;
		this.resultDate = resultDate;
		this.status = status;
		this.osType = osType;
	}

	public AutoMachineImage getAutoMachineImage() {
		return autoMachineImage;
	}
}
