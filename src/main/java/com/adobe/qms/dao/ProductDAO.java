/*
 * DAO for Product that adds a lookup matching all five identifying fields.
 */
package com.adobe.qms.dao;

public class ProductDAO extends BaseHibernateDAO<Product, Integer> {

	public ProductDAO() {
		super(Product.class);
	}

	/**
	 * The product of this name, version, platform, language and cert level, or null.
	 */
	public Product findProductByUniqueIndex(String productName, String version, String platform, String language,
			String certLevel) {
		// All five fields must match exactly. A null argument matches no row, because SQL "= null"
		// is never true, and more than one match makes uniqueResult throw.
		return getSession()
				.createQuery("from Product where productName = :productName and version = :version"
						+ " and platform = :platform and language = :language and certLevel = :certLevel", Product.class)
				.setParameter("productName", productName).setParameter("version", version)
				.setParameter("platform", platform).setParameter("language", language)
				.setParameter("certLevel", certLevel).uniqueResult();
	}
}
