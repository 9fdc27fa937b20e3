/*
 * Looks up one product feature by its product's id and the feature's name.
 */
package com.adobe.qms.dao;

public class PsfProductFeatureDAO extends BaseHibernateDAO<PsfProductFeature, Integer> {

	public PsfProductFeatureDAO() {
		super(PsfProductFeature.class);
	}

	/**
	 * The product's feature of this name, or null.
	 */
	public PsfProductFeature findFeatureByName(Integer psfProductId, String featureName) {
		// setMaxResults(1) makes uniqueResult() return the first of any duplicate rows instead of
		// throwing, and null when no row matches.
		return getSession()
				.createQuery("from PsfProductFeature where psfProduct.psfProductId = :psfProductId"
						+ " and featureName = :featureName", PsfProductFeature.class)
				.setParameter("psfProductId", psfProductId).setParameter("featureName", featureName)
				.setMaxResults(1).uniqueResult();
	}
}
