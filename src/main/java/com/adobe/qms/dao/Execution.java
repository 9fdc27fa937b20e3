/*
 * JPA entity for one run of a Job. It is created with a start time and a status; the finish time,
 * status and error message are set afterwards through setters. ExecutionDetailId compares
 * executions by executionId, which stays null until the execution is saved.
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
public class Execution {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Integer executionId;

	@ManyToOne
	@JoinColumn(name = "jobId")
	private Job job;

	private Date startTime;

	private Date finishTime;

	private String status;

	private String errorMsg;

	public Execution() {
	}

	/**
	 * executionId stays null until insert, and finishTime and errorMsg stay null until their
	 * setters are called.
	 */
	public Execution(Job job, Date startTime, String status) {
		this.job = job;
		this.startTime = startTime;
		this.status = status;
	}

	public Integer getExecutionId() {
		return executionId;
	}

	public Job getJob() {
		return job;
	}

	public Date getStartTime() {
		return startTime;
	}

	public Date getFinishTime() {
		return finishTime;
	}

	public void setFinishTime(Date finishTime) {
		this.finishTime = finishTime;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}
}
