package com.adobe.qms.dao;

public class AutoMachineImageDAO extends BaseHibernateDAO<AutoMachineImage, Integer> {

	public AutoMachineImageDAO() {
		super(AutoMachineImage.class);
	}

	/**
	 * The model's image of this OS, or null.
	 */
	public AutoMachineImage findAMIByModelAndOs(Integer modelId, Integer osId) {
		return getSession()
				.createQuery("from AutoMachineImage where autoMachineModel.modelId = :modelId"
						+ " and autoMachineOs.osId = :osId", AutoMachineImage.class)
				.setParameter("modelId", modelId).setParameter("osId", osId).setMaxResults(1).uniqueResult();
	}

	/**
	 * The same model's image of the next edition of the same OS type.
	 */
	public AutoMachineImage findNextAMIByEdition(AutoMachineImage ami) {
		AutoMachineOs next = new AutoMachineOsDAO().findNextAutoMachineOs(ami.getAutoMachineOs());
		return findAMIByModelAndOs(ami.getAutoMachineModel().getModelId(), next.getOsId());
	}
}
