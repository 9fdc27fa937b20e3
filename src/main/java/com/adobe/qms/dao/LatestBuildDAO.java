/*
 * DAO for LatestBuild that adds a lookup by product id.
 */
package com.adobe.qms.dao;

public class LatestBuildDAO extends BaseHibernateDAO<LatestBuild, Integer> {

	public LatestBuildDAO() {
		super(LatestBuild.class);
	}

	/**
	 * The product's latest build, or null.
	 */
	public LatestBuild findBuildByUniqueIndex(Integer productId) {
		// Returns null when the product has no row, and uniqueResult throws when it has two or
		// more.
		return getSession().createQuery("from LatestBuild where product.productId = :productId", LatestBuild.class)
				.setParameter("productId", productId).uniqueResult();
	}
}
