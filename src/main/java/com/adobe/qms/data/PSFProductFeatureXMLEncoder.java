package com.adobe.qms.data;

import com.adobe.qms.dao.PsfProduct;
import com.adobe.qms.dao.PsfProductFeature;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;
import java.util.List;
import java.util.Set;

import org.w3c.dom.Element;

/**
 * This class is used to write the PSFProducts and PSFProductFeatures.
 */
public class PSFProductFeatureXMLEncoder extends XMLEncoder{
	/**
	 * Constructor.
	 * @param writer the Writer instance.
	 */
	public PSFProductFeatureXMLEncoder(Writer writer){
		super(writer);
	}
	
	/**
	 * Constructor.
	 * @param os the OutputStream instance.
	 */
	public PSFProductFeatureXMLEncoder(OutputStream os){
		super(os);
	}
	
	/**
	 * write PSFProducts
	 * @param psfProducts the list of PSFProducts.
	 * @throws IOException
	 */
	public void writePsfProducts(List<PsfProduct> psfProducts) throws IOException
	{
		// PSFProducts is the document root. It is written even for an empty list.
		Element ppsNode = document.createElement("PSFProducts");

		for(PsfProduct psfProduct:psfProducts)
			ppsNode.appendChild(getPsfProduct(psfProduct));
		document.appendChild(ppsNode);
		this.flushWriter();
	}
	
	/**
	 * PSFProduct Element.
	 * @param pp
	 * @return Element.
	 * @throws IOException
	 */
	private Element getPsfProduct(PsfProduct pp) throws IOException
	{
		Element ppNode = document.createElement("PSFProduct");
		ppNode.setAttribute("productName", pp.getProductName());
		// Every PSFProduct gets exactly one ProductFeatures child, even when it has no features.
		ppNode.appendChild(getProductFeatures(pp));
		return ppNode;
	}
	
	/**
	 * Product Features Element.
	 * @param pp
	 * @return Element
	 * @throws IOException
	 */
	private Element getProductFeatures(PsfProduct pp) throws IOException{
		Element pfsNode = document.createElement("ProductFeatures");

		// Features are written in the set's iteration order. A null set throws here.
		Set<PsfProductFeature> ppfs = pp.getPsfProductFeatures();
		for(PsfProductFeature ppf:ppfs)
			pfsNode.appendChild(getProductFeature(ppf));
		return pfsNode;
	}
	
	/**
	 * Product Feature Element.
	 * @param ppf
	 * @return Element
	 * @throws IOException
	 */
	private Element getProductFeature(PsfProductFeature ppf) throws IOException{
		Element pfNode = document.createElement("ProductFeature");
		pfNode.setAttribute("featureName", ppf.getFeatureName());
		return pfNode;
	}
}
