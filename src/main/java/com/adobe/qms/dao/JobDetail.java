/*
 * JPA entity for the task at one sequence position of a job, keyed by JobDetailId.
 */
package com.adobe.qms.dao;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

@Entity
public class JobDetail {

	@EmbeddedId
	private JobDetailId id;

	/**
	 * The task is outside the key, so setTask replaces a position's task without changing its
	 * identity.
	 */
	@ManyToOne
	@JoinColumn(name = "taskId")
	private Task task;

	public JobDetail() {
	}

	public JobDetail(JobDetailId id, Task task) {
		this.id = id;
		this.task = task;
	}

	public JobDetailId getId() {
		return id;
	}

	public Task getTask() {
		return task;
	}

	public void setTask(Task task) {
		this.task = task;
	}
}
