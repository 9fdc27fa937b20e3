/*
 * Composite key value that equals and hashCode compare by execution id and sequence rather than by
 * object identity.
 */
package com.adobe.qms.dao;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Embeddable;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

/**
 * An execution's place for a task: the execution and the task's sequence in it.
 */
@Embeddable
public class ExecutionDetailId implements Serializable {

	@ManyToOne
	@JoinColumn(name = "executionId")
	private Execution execution;

	private Integer sequence;

	public ExecutionDetailId() {
	}

	public ExecutionDetailId(Execution execution, Integer sequence) {
		this.execution = execution;
		this.sequence = sequence;
	}

	public boolean equals(Object other) {
		if (!(other instanceof ExecutionDetailId))
			return false;
		ExecutionDetailId id = (ExecutionDetailId) other;
		// Executions are compared by executionId, so two different Execution instances of the same
		// row still match. execution must be non-null on both keys, or this throws
		// NullPointerException.
		return Objects.equals(execution.getExecutionId(), id.execution.getExecutionId())
				&& Objects.equals(sequence, id.sequence);
	}

	public int hashCode() {
		// Hashes the same two values that equals compares, so equal keys always give equal hash
		// codes.
		return Objects.hash(execution.getExecutionId(), sequence);
	}
}
