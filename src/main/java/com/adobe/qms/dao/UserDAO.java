/*
 * Generic Hibernate data access for users, keyed by their String id.
 */
package com.adobe.qms.dao;

public class UserDAO extends BaseHibernateDAO<User, String> {

	public UserDAO() {
		super(User.class);
	}
}
