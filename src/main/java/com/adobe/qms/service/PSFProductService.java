/*
 * Reads PSF products and resolves a product by name, creating it when no match exists.
 */
package com.adobe.qms.service;

import com.adobe.qms.dao.PsfProduct;
import com.adobe.qms.dao.PsfProductDAO;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.Transaction;

public class PSFProductService extends FileCacheService {
    protected static final Log log = LogFactory.getLog(PSFProductService.class);

    public static List<PsfProduct> getAllPsfProducts() {
        PsfProductDAO ppDAO = new PsfProductDAO();
        List<PsfProduct> ppList = ppDAO.findAll();
        return ppList;
    }

    /**
     * When several products share the name, the first one returned is used. With none, a product
     * holding only the name is saved and returned. A runtime failure is rolled back and rethrown,
     * so on normal return the result is never null.
     */
    public static PsfProduct getPsfProductByName(String productName) {
        PsfProductDAO ppDAO = new PsfProductDAO();
        List<PsfProduct> ppList = ppDAO.findByProductName(productName);
        PsfProduct pp = null;
        if (ppList != null && ppList.size() > 0) {
            pp = ppList.iterator().next();
        } else {
            pp = new PsfProduct();
            pp.setProductName(productName);
            Transaction tx = ppDAO.getSession().beginTransaction();
            try {
                ppDAO.save(pp);
                tx.commit();
            } catch (RuntimeException e) {
                tx.rollback();
                throw e;
            } finally {
                ppDAO.getSession().close();
            }
        }
        return pp;
    }

}
