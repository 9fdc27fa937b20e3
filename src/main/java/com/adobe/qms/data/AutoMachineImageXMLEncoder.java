package com.adobe.qms.data;

import com.adobe.qms.dao.AutoMachineImage;
import com.adobe.qms.dao.AutoMachineModel;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;
import java.util.List;
import java.util.Set;

import org.w3c.dom.Element;

/**
 * the class is to generate the Auto Machine Models and Images.
 */
public class AutoMachineImageXMLEncoder extends XMLEncoder{
	/**
	 * Constructor.
	 * @param writer the Writer instance.
	 */
	public AutoMachineImageXMLEncoder(Writer writer){
		super(writer);
	}
	
	/**
	 * Constructor.
	 * @param os the OutputStream instance.
	 */
	public AutoMachineImageXMLEncoder(OutputStream os){
		super(os);
	}
	
	/**
	 * Write Machine Models and their Images to XML Document.
	 * @param amos	The list of AutoMachineModels.
	 * @throws IOException
	 */
	public void writeAutoMachineModels(List<AutoMachineModel> amos) throws IOException
	{
		// MachineModels becomes the document root, and a DOM document holds only one root element,
		// so this method can run only once per encoder. Each model becomes one MachineModel child,
		// in list order.
		Element amosNode = document.createElement("MachineModels");
		for(AutoMachineModel amo:amos)
			amosNode.appendChild(getAmoElement(amo));
		document.appendChild(amosNode);
		this.flushWriter();
	}
	
	/**
	 * Construct the AutoMachineModel Element.
	 * @param amo	the AutoMachineModel instance.
	 * @return the AutoMachineModel Element.
	 * @throws IOException
	 */
	private Element getAmoElement(AutoMachineModel amo) throws IOException{
		Element amoNode = document.createElement("MachineModel");
		amoNode.setAttribute("model", amo.getModel());
		amoNode.setAttribute("osCategory", amo.getOsCategory());
		// Images are written in the set's iteration order. A null set throws here, because the
		// for-each loop needs a collection.
		Set<AutoMachineImage> amis = amo.getAutoMachineImages();
		for(AutoMachineImage ami:amis)
			amoNode.appendChild(getAmiElement(ami));
		return amoNode;
	}
	
	/**
	 * Construct the AutoMachineImage Element.
	 * @param ami	the AutoMachineImage instance.
	 * @return the AutoMachineImage Element.
	 * @throws IOException
	 */
	private Element getAmiElement(AutoMachineImage ami) throws IOException{
		Element amiNode = document.createElement("MachineImage");
		// Both OS attributes read through the image's AutoMachineOs, so every image must have one.
		amiNode.setAttribute("osType", ami.getAutoMachineOs().getOsType());
		amiNode.setAttribute("osEdition", ami.getAutoMachineOs().getEdition());
		amiNode.setAttribute("imageLocation", ami.getImageLocation());
		return amiNode;
	}
}
