/*
 * DAO for AutoSwEnvironment, keyed by sequenceNum, that counts the environments and loads one by
 * its number.
 */
package com.adobe.qms.dao;

public class AutoSwEnvironmentDAO extends BaseHibernateDAO<AutoSwEnvironment, Integer> {

	public AutoSwEnvironmentDAO() {
		super(AutoSwEnvironment.class);
	}

	/**
	 * The number of software environments.
	 */
	public Integer findCountLine() {
		// count(*) returns a Long, and intValue narrows it; an empty table gives 0.
		return getSession().createQuery("select count(*) from AutoSwEnvironment", Long.class).uniqueResult()
				.intValue();
	}

	public AutoSwEnvironment findAutoSWEnvironMentBySequenceNum(Integer sequenceNum) {
		return findById(sequenceNum);
	}
}
