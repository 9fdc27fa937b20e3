/*
 * A read-only persistent task made of a numeric id, a name and a description, which job and
 * execution details refer to by taskId.
 */
package com.adobe.qms.dao;

import javax.persistence.Entity;
import javax.persistence.Id;

@Entity
public class Task {

	@Id
	private Integer taskId;

	private String taskName;

	private String taskDesc;

	public Task() {
	}

	public String getTaskName() {
		return taskName;
	}

	public String getTaskDesc() {
		return taskDesc;
	}
}
