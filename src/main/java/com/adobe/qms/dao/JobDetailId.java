/*
 * Composite key value pairing a job with a sequence number, compared by job id rather than by Job
 * instance.
 */
package com.adobe.qms.dao;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Embeddable;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

/**
 * A job's place for a task: the job and the task's sequence in it.
 */
@Embeddable
public class JobDetailId implements Serializable {

	@ManyToOne
	@JoinColumn(name = "jobId")
	private Job job;

	private Integer sequence;

	public JobDetailId() {
	}

	public JobDetailId(Job job, Integer sequence) {
		this.job = job;
		this.sequence = sequence;
	}

	public Integer getSequence() {
		return sequence;
	}

	public boolean equals(Object other) {
		if (!(other instanceof JobDetailId))
			return false;
		JobDetailId id = (JobDetailId) other;
		// job must be non-null on both keys. Keys match when jobId and sequence match, even if the
		// Job objects differ; for example, ("J1", 2) equals another ("J1", 2).
		return Objects.equals(job.getJobId(), id.job.getJobId()) && Objects.equals(sequence, id.sequence);
	}

	public int hashCode() {
		// Hashes the same values that equals compares, keeping equal keys consistent in hash-based
		// sets.
		return Objects.hash(job.getJobId(), sequence);
	}
}
