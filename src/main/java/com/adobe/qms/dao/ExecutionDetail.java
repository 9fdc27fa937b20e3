/*
 * JPA entity for one task step inside an Execution, keyed by the execution plus a sequence number,
 * with its own start time, finish time, status and error message.
 */
package com.adobe.qms.dao;

import java.util.Date;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

@Entity
public class ExecutionDetail {

	/**
	 * The key arrives ready-made through the constructor, so the caller chooses the sequence
	 * number.
	 */
	@EmbeddedId
	private ExecutionDetailId id;

	/**
	 * The task sits outside the key, so setTask can swap it without changing the row's identity.
	 */
	@ManyToOne
	@JoinColumn(name = "taskId")
	private Task task;

	private Date startTime;

	private Date finishTime;

	private String status;

	private String errorMsg;

	public ExecutionDetail() {
	}

	public ExecutionDetail(ExecutionDetailId id, Task task, Date startTime, String status) {
		this.id = id;
		this.task = task;
		this.startTime = startTime;
		this.status = status;
	}

	public void setTask(Task task) {
		this.task = task;
	}

	public void setFinishTime(Date finishTime) {
		this.finishTime = finishTime;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}
}
