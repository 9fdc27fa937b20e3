/*
 * DAO for ProductTeam with only the generic operations, keyed by team name.
 */
package com.adobe.qms.dao;

public class ProductTeamDAO extends BaseHibernateDAO<ProductTeam, String> {

	public ProductTeamDAO() {
		super(ProductTeam.class);
	}
}
