/*
 * Records products, builds and latest builds through Hibernate DAOs. Each method first finds the
 * product by its five-field unique index (name, version, platform, language, cert level) and
 * creates it if absent, then inserts the row when none matches or changes its fields and merges
 * it. Every write runs in its own transaction on the DAO's session, committed and then closed, so
 * the steps of one call are not atomic together. addNewBuild updates both the build row and the
 * product's latest-build row.
 */
package com.adobe.qms.webservice;

import com.adobe.qms.dao.Build;
import com.adobe.qms.dao.BuildDAO;
import com.adobe.qms.dao.LatestBuild;
import com.adobe.qms.dao.LatestBuildDAO;
import com.adobe.qms.dao.Product;
import com.adobe.qms.dao.ProductDAO;

import java.util.Date;

import org.hibernate.Transaction;

public class BuildServiceImpl extends CommonService implements IBuildService {

    public Integer addNewProduct(String productName, String version, String platform, String language, String certLevel) {
	ProductDAO productDAO = new ProductDAO();
	Product product = productDAO.findProductByUniqueIndex(productName,
		version, platform, language, certLevel);
	// new Product
	if (product == null) {
	    Transaction tx = productDAO.getSession().beginTransaction();
	    product = new Product(productName, version, platform, language,
		    certLevel);
	    productDAO.save(product);
	    tx.commit();
	    productDAO.getSession().close();
	}
	return product.getProductId();
    }
    
    /**
     * The latest build is found by product id alone, so each product has one such row, and
     * buildNum and location are overwritten on every call.
     */
    public void addNewLatestBuild(String productName, String version, String buildNum, String platform,
	    String language, String certLevel, String latestBuildLocation) {
	ProductDAO productDAO = new ProductDAO();
	Product product = productDAO.findProductByUniqueIndex(productName,
		version, platform, language, certLevel);
	// new Product
	if (product == null) {
	    Transaction tx = productDAO.getSession().beginTransaction();
	    product = new Product(productName, version, platform, language,
		    certLevel);
	    productDAO.save(product);
	    tx.commit();
	    productDAO.getSession().close();
	}
	
	LatestBuildDAO latestBuildDAO = new LatestBuildDAO();
	LatestBuild latestBuild = latestBuildDAO.findBuildByUniqueIndex(product.getProductId());
	
	if (latestBuild == null) {
	    latestBuild = new LatestBuild(product, buildNum, latestBuildLocation);
	    Transaction tx = latestBuildDAO.getSession().beginTransaction();
	    latestBuildDAO.save(latestBuild);
	    tx.commit();
	    latestBuildDAO.getSession().close();
	}
	else{
	    Transaction tx = latestBuildDAO.getSession().beginTransaction();
	    latestBuild.setLatestBuildLocation(latestBuildLocation);
	    latestBuild.setBuildNum(buildNum);
	    latestBuildDAO.merge(latestBuild);
	    tx.commit();
	    latestBuildDAO.getSession().close();
	}

    }

    /**
     * mainVersion is the product's version and minorVersion the build number, so (X, "10", "1234",
     * ...) records build 1234 of product X version 10.
     */
    public void addNewBuild(String productName, String mainVersion,
	    String minorVersion, String platform, String language,
	    String certLevel, String buildLocation) {
	ProductDAO productDAO = new ProductDAO();
	Product product = productDAO.findProductByUniqueIndex(productName,
		mainVersion, platform, language, certLevel);
	// new Product
	if (product == null) {
	    Transaction tx = productDAO.getSession().beginTransaction();
	    product = new Product(productName, mainVersion, platform, language,
		    certLevel);
	    productDAO.save(product);
	    tx.commit();
	    productDAO.getSession().close();
	}

	BuildDAO buildDAO = new BuildDAO();
	Build build = buildDAO.findBuildByUniqueIndex(product.getProductId(),
		minorVersion);
	if (build == null) {
	    // New builds are stamped with the current time; existing builds keep their date, and only
	    // the location changes.
	    build = new Build(product, minorVersion, buildLocation, new Date());
	    Transaction tx = buildDAO.getSession().beginTransaction();
	    buildDAO.save(build);
	    tx.commit();
	    buildDAO.getSession().close();
	} else {
	    Transaction tx = buildDAO.getSession().beginTransaction();
	    build.setBuildLocation(buildLocation);
	    buildDAO.merge(build);
	    tx.commit();
	    buildDAO.getSession().close();
	}

	LatestBuildDAO latestBuildDAO = new LatestBuildDAO();
	LatestBuild latestBuild = latestBuildDAO
		.findBuildByUniqueIndex(product.getProductId());
	// The latest build is set to minorVersion unconditionally, so the last call wins: after
	// recording build 1235 and then 1234, the latest is 1234.
	if (latestBuild == null) {
	    latestBuild = new LatestBuild(product, minorVersion, buildLocation);
	    Transaction tx = latestBuildDAO.getSession().beginTransaction();
	    latestBuildDAO.save(latestBuild);
	    tx.commit();
	    latestBuildDAO.getSession().close();
	} else {
	    Transaction tx = latestBuildDAO.getSession().beginTransaction();
	    latestBuild.setLatestBuildLocation(buildLocation);
	    latestBuild.setBuildNum(minorVersion);
	    latestBuildDAO.merge(latestBuild);
	    tx.commit();
	    latestBuildDAO.getSession().close();
	}
    }
}
