/*
 * DAO for Build that adds a lookup by product id and minor version.
 */
package com.adobe.qms.dao;

public class BuildDAO extends BaseHibernateDAO<Build, Integer> {

	public BuildDAO() {
		super(Build.class);
	}

	/**
	 * The product's build of this minor version, or null.
	 */
	public Build findBuildByUniqueIndex(Integer productId, String minorVersion) {
		// uniqueResult throws if more than one row matches and returns null if none does, so each
		// pair is expected to appear at most once.
		return getSession()
				.createQuery("from Build where product.productId = :productId and minorVersion = :minorVersion",
						Build.class)
				.setParameter("productId", productId).setParameter("minorVersion", minorVersion).uniqueResult();
	}
}
