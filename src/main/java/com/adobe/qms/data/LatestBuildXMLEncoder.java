package com.adobe.qms.data;

import com.adobe.qms.dao.LatestBuild;
import com.adobe.qms.dao.Product;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;
import java.util.List;
import java.util.Set;

import org.w3c.dom.Element;

/**
 * <P> <code>LatestBuildXMLEncoder</code> class is to encode latest build items to
 * XML documents;
 * </P>
 */
public class LatestBuildXMLEncoder extends XMLEncoder{
	/**
	 * Constructor.
	 * @param writer the Writer instance.
	 */
	public LatestBuildXMLEncoder(Writer writer){
		super(writer);
	}
	
	/**
	 * Constructor.
	 * @param os the OutputStream instance.
	 */
	public LatestBuildXMLEncoder(OutputStream os){
		super(os);
	}
	
	/**
	 * write the latest build to Products Element based on Products;
	 * only products with exactly one latest build are written.
	 * @param pList
	 * @throws IOException
	 */
	public void writeLatestBuildByProduct(List<Product> pList) throws IOException{
		Element productsNode = document.createElement("Products");
		for(Product product:pList){
			Set<LatestBuild> lbSet = product.getLatestBuilds();
			// A null set counts as having no build. Products with zero builds or several builds
			// are skipped silently, so the output can hold fewer Product elements than pList.
			if(lbSet==null || lbSet.size()==0 || lbSet.size()>1)
				continue;
			else{
				// With exactly one element in the set, the first item from the iterator is that
				// build.
				LatestBuild latestBuild = lbSet.iterator().next();
				Element productNode = document.createElement("Product");
				productNode.setAttribute("productName", product.getProductName());
				productNode.setAttribute("platform", product.getPlatform());
				productNode.setAttribute("language", product.getLanguage());
				productNode.setAttribute("version", product.getVersion());
				productNode.setAttribute("certLevel", product.getCertLevel());
				productNode.setAttribute("latestBuild", latestBuild.getLatestBuildLocation());
				productsNode.appendChild(productNode);
			}
		}
		// Products is the document root and is appended even when every product was skipped.
		document.appendChild(productsNode);
		this.flushWriter();
	}
}
