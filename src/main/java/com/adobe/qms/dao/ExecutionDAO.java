package com.adobe.qms.dao;

import java.util.List;

public class ExecutionDAO extends BaseHibernateDAO<Execution, Integer> {

	public ExecutionDAO() {
		super(Execution.class);
	}

	/**
	 * The job's newest executions, newest first, at most max of them.
	 */
	public List<Execution> findLatestExecutionByJob(String jobId, int max) {
		return getSession()
				.createQuery("from Execution where job.jobId = :jobId order by executionId desc", Execution.class)
				.setParameter("jobId", jobId).setMaxResults(max).list();
	}
}
