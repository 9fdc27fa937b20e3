/*
 * DAO for AutoMachine with only the generic BaseHibernateDAO operations, keyed by Integer id.
 */
package com.adobe.qms.dao;

public class AutoMachineDAO extends BaseHibernateDAO<AutoMachine, Integer> {

	public AutoMachineDAO() {
		super(AutoMachine.class);
	}
}
