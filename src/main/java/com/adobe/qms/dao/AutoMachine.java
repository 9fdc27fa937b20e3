package com.adobe.qms.dao;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

/**
 * A machine of the automation lab: its model, the day its rotation started and the tactic that
 * shifts the rotation.
 */
@Entity
public class AutoMachine {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Integer autoMachineId;

	@ManyToOne
	@JoinColumn(name = "address")
	private Machine machine;

	@ManyToOne
	@JoinColumn(name = "modelId")
	private AutoMachineModel autoMachineModel;

	private Date startTime;

	private Integer tactic;

	public AutoMachine() {
	}

	public Machine getMachine() {
		return machine;
	}

	public AutoMachineModel getAutoMachineModel() {
		return autoMachineModel;
	}

	public Date getStartTime() {
		return startTime;
	}

	public Integer getTactic() {
		return tactic;
	}
}
