/*
 * DAO for PsfProduct that adds a lookup of every row with a given name.
 */
package com.adobe.qms.dao;

import java.util.List;

public class PsfProductDAO extends BaseHibernateDAO<PsfProduct, Integer> {

	public PsfProductDAO() {
		super(PsfProduct.class);
	}

	public List<PsfProduct> findByProductName(String productName) {
		// Ordered by psfProductId, so the row with the lowest id comes first.
		return getSession().createQuery("from PsfProduct where productName = :productName order by psfProductId",
				PsfProduct.class).setParameter("productName", productName).list();
	}
}
