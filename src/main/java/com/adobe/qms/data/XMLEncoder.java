package com.adobe.qms.data;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

/**
 * Base of the XML encoders: they build <code>document</code>, and flushWriter() writes it to the
 * Writer or OutputStream given to the constructor.
 */
public class XMLEncoder {
	protected Document document;

	private StreamResult result;

	/**
	 * Constructor.
	 * @param writer the Writer instance.
	 */
	public XMLEncoder(Writer writer){
		this(new StreamResult(writer));
	}

	/**
	 * Constructor.
	 * @param os the OutputStream instance.
	 */
	public XMLEncoder(OutputStream os){
		this(new StreamResult(os));
	}

	private XMLEncoder(StreamResult result){
		this.result = result;
		try {
			document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		} catch (ParserConfigurationException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Writes the document as XML.
	 * @throws IOException
	 */
	public void flushWriter() throws IOException{
		try {
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			transformer.transform(new DOMSource(document), result);
		} catch (TransformerException e) {
			throw new IOException(e);
		}
	}
}
