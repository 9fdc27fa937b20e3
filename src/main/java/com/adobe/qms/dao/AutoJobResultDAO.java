/*
 * DAO for AutoJobResult that adds a lookup of a machine's newest result for one OS type to the
 * shared BaseHibernateDAO operations.
 */
package com.adobe.qms.dao;

public class AutoJobResultDAO extends BaseHibernateDAO<AutoJobResult, Integer> {

	public AutoJobResultDAO() {
		super(AutoJobResult.class);
	}

	/**
	 * The machine's newest result for this OS type, or null.
	 */
	public AutoJobResult findLatestAutoJobResult(AutoMachine autoMachine, String osType) {
		// If two results have the same resultDate, the higher resultId wins, so the answer is
		// still one row. setMaxResults(1) keeps uniqueResult from throwing when many rows match.
		return getSession()
				.createQuery("from AutoJobResult where autoMachine = :autoMachine and osType = :osType"
						+ " order by resultDate desc, resultId desc", AutoJobResult.class)
				.setParameter("autoMachine", autoMachine).setParameter("osType", osType).setMaxResults(1)
				.uniqueResult();
	}
}
