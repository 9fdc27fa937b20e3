/*
 * Records feature names against PSF products and keeps an XML file of all products and their
 * features under QMS_HOME. Adding a feature first resolves the product by name, which creates the
 * product if it is absent. The feature is saved only if that product has none by that name, and
 * the XML file is then rebuilt. getPsfProductsXML regenerates the file when it is missing or a
 * rewrite is requested, then returns the path or streams the content.
 */
package com.adobe.qms.service;

import com.adobe.qms.dao.PsfProduct;
import com.adobe.qms.dao.PsfProductFeature;
import com.adobe.qms.dao.PsfProductFeatureDAO;
import com.adobe.qms.data.PSFProductFeatureXMLEncoder;
import com.adobe.qms.helper.UserSetting;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.Transaction;

public class PSFProductFeatureService extends FileCacheService {
    protected static final Log log = LogFactory.getLog(PSFProductFeatureService.class);

    /**
     * Duplicate names are ignored: an existing feature means no save and no file rebuild. A
     * runtime failure during the save is rolled back and rethrown, so the rebuild is skipped.
     */
    public static void addPsfProductFeature(String productName, String featureName) {
        // On normal return this is not null, because getPsfProductByName saves a new product when
        // none matches.
        PsfProduct pp = PSFProductService.getPsfProductByName(productName);
        PsfProductFeatureDAO ppfDAO = new PsfProductFeatureDAO();
        PsfProductFeature ppf = ppfDAO.findFeatureByName(pp.getPsfProductId(), featureName);
        if (ppf == null) {
            ppf = new PsfProductFeature();
            ppf.setPsfProduct(pp);
            ppf.setFeatureName(featureName);
            Transaction tx = ppfDAO.getSession().beginTransaction();
            try {
                ppfDAO.save(ppf);
                tx.commit();
            } catch (RuntimeException e) {
                tx.rollback();
                throw e;
            } finally {
                ppfDAO.getSession().close();
            }
            // Called with no stream and rewrite true, so the file is rebuilt now and only the path
            // is produced.
            getPsfProductsXML(null, true);
        }
    }


    /**
     * Creates the directory and any missing parents; an existing one is left as is.
     */
    public static void createDirectory4DirPath(String dirPath) {
        File file = new File(dirPath);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * rewrite must be non-null. Returns the file path, or null when the XML was encoded straight
     * into os because no file existed.
     */
    public static String getPsfProductsXML(OutputStream os, Boolean rewrite) {
        String psfProductHome = UserSetting.QMS_HOME;
        createDirectory4DirPath(psfProductHome);
        String xmlFilePath = new StringBuilder(String.valueOf(psfProductHome))
                .append("/psf_product_features.xml").toString();
        File xmlFile = new File(xmlFilePath);
        if (!xmlFile.exists() || rewrite) {

            try {
                // The writer truncates the file before the products are loaded in the argument
                // below. A failing query is therefore caught by the catch, and the partial file is
                // deleted.
                BufferedWriter bw = new BufferedWriter(new FileWriter(xmlFile));
                PSFProductFeatureXMLEncoder xmlEncoder = new PSFProductFeatureXMLEncoder(bw);
                try {
                    xmlEncoder.writePsfProducts(PSFProductService.getAllPsfProducts());
                } catch (Exception e) {
                    bw.flush();
                    bw.close();
                    if (xmlFile.exists()) {
                        xmlFile.delete();
                    }
                    log.error("Write file error", e);
                }
                bw.flush();
                bw.close();
            } catch (IOException e) {
                log.error("Write file error", e);
            }
        }

        if (os == null)
            return xmlFilePath;

        try {
            try {
                // An existing file goes to extractFileToStream; otherwise the products are encoded
                // into os directly.
                if (xmlFile.exists()) {
                    extractFileToStream(xmlFile, os);
                    return xmlFilePath;
                }
                PSFProductFeatureXMLEncoder xmlEncoder = new PSFProductFeatureXMLEncoder(os);
                xmlEncoder.writePsfProducts(PSFProductService.getAllPsfProducts());
            } catch (IOException e) {
                log.error("Read file error", e);
                return xmlFilePath;
            } finally {
                // Flushed and closed on every exit from the inner block, including the early
                // return, so the caller must not reuse os.
                os.flush();
                os.close();
            }
            return null;
        } catch (IOException e) {
            log.error("IOError", e);
        }
        return xmlFilePath;
    }
}
