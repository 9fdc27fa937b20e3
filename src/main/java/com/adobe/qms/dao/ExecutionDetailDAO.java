/*
 * DAO for ExecutionDetail keyed by the composite ExecutionDetailId.
 */
package com.adobe.qms.dao;

public class ExecutionDetailDAO extends BaseHibernateDAO<ExecutionDetail, ExecutionDetailId> {

	public ExecutionDetailDAO() {
		super(ExecutionDetail.class);
	}
}
