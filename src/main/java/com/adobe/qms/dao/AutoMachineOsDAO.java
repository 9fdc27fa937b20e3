package com.adobe.qms.dao;

public class AutoMachineOsDAO extends BaseHibernateDAO<AutoMachineOs, Integer> {

	public AutoMachineOsDAO() {
		super(AutoMachineOs.class);
	}

	/**
	 * The OS of this type with the lowest id, or null.
	 */
	public AutoMachineOs findFirstAutoMachineOsByOsType(String osType) {
		return getSession().createQuery("from AutoMachineOs where osType = :osType order by osId", AutoMachineOs.class)
				.setParameter("osType", osType).setMaxResults(1).uniqueResult();
	}

	/**
	 * The OS of the same type after this one, back to the first after the last, so that runs cycle
	 * through the type's editions.
	 */
	public AutoMachineOs findNextAutoMachineOs(AutoMachineOs amo) {
		AutoMachineOs next = getSession()
				.createQuery("from AutoMachineOs where osType = :osType and osId > :osId order by osId",
						AutoMachineOs.class)
				.setParameter("osType", amo.getOsType()).setParameter("osId", amo.getOsId()).setMaxResults(1)
				.uniqueResult();
		return next != null ? next : findFirstAutoMachineOsByOsType(amo.getOsType());
	}
}
