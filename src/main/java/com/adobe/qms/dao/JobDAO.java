package com.adobe.qms.dao;

import java.util.List;

public class JobDAO extends BaseHibernateDAO<Job, String> {

	public JobDAO() {
		super(Job.class);
	}

	/**
	 * The machine's newest jobs of this type, newest first, at most max of them.
	 */
	public List<Job> findLatestJobByJobType(String address, String jobType, int max) {
		return getSession()
				.createQuery("from Job where machine.address = :address and jobType = :jobType"
						+ " order by receivedTime desc", Job.class)
				.setParameter("address", address).setParameter("jobType", jobType).setMaxResults(max).list();
	}
}
