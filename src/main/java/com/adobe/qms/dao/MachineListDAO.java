/*
 * DAO for MachineList that adds a query for all entries of one user, matched on user.userId; a
 * user with no entries gives an empty list.
 */
package com.adobe.qms.dao;

import java.util.List;

public class MachineListDAO extends BaseHibernateDAO<MachineList, Integer> {

	public MachineListDAO() {
		super(MachineList.class);
	}

	public List<MachineList> findMachineListsByUser(String userId) {
		return getSession().createQuery("from MachineList where user.userId = :userId", MachineList.class)
				.setParameter("userId", userId).list();
	}
}
