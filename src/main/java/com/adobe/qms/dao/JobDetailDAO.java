/*
 * DAO for JobDetail keyed by the composite JobDetailId.
 */
package com.adobe.qms.dao;

public class JobDetailDAO extends BaseHibernateDAO<JobDetail, JobDetailId> {

	public JobDetailDAO() {
		super(JobDetail.class);
	}
}
