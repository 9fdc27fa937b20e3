/*
 * DAO for AutoMachineModel with only the generic BaseHibernateDAO operations.
 */
package com.adobe.qms.dao;

public class AutoMachineModelDAO extends BaseHibernateDAO<AutoMachineModel, Integer> {

	public AutoMachineModelDAO() {
		super(AutoMachineModel.class);
	}
}
