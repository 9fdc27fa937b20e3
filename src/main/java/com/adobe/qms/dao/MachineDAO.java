/*
 * DAO for Machine with only the generic operations, keyed by the address string.
 */
package com.adobe.qms.dao;

public class MachineDAO extends BaseHibernateDAO<Machine, String> {

	public MachineDAO() {
		super(Machine.class);
	}
}
