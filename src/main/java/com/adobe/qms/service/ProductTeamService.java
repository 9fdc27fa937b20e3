/*
 * Looks up and creates product teams keyed by team name and keeps one machine-profile XML file per
 * team under QMS_HOME. The file is rebuilt through ProductTeamXMLEncoder when it is missing, when
 * a rewrite is requested, or when it is at least a day old. It is then returned as a path or sent
 * to a caller's stream. The overload taking a name resolves the team first and yields null for an
 * unknown one.
 */
package com.adobe.qms.service;

import com.adobe.qms.dao.ProductTeam;
import com.adobe.qms.dao.ProductTeamDAO;
import com.adobe.qms.data.ProductTeamXMLEncoder;
import com.adobe.qms.helper.UserSetting;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.Session;
import org.hibernate.Transaction;

public class ProductTeamService extends FileCacheService {
    protected static final Log log = LogFactory.getLog(ProductTeamService.class);

    /**
     * The team name is passed to findById as the key.
     */
    public static ProductTeam getProductTeamByTeamName(String teamName) {
        ProductTeamDAO ptDAO = new ProductTeamDAO();
        ProductTeam productTeam = ptDAO.findById(teamName);
        return productTeam;
    }

    /**
     * Returns null when no team has this name, without touching any file.
     */
    public static String getProductTeamMachinesXML(String teamName, OutputStream os, Boolean rewrite){
        ProductTeam pt = getProductTeamByTeamName(teamName);
        if (pt==null)
            return null;
        return  getProductTeamMachinesXML(pt, os, rewrite);
    }

    /**
     * If the name is taken, the existing team is returned unchanged and managerName is ignored. A
     * failed save is rolled back, and the unsaved team is returned without logging or rethrowing.
     */
    public static ProductTeam addProductTeam(String teamName, String managerName){
        ProductTeamDAO ptDAO = new ProductTeamDAO();
        ProductTeam pt = getProductTeamByTeamName(teamName);
        if (pt!=null)
            return pt;

        Session s = null;
        Transaction tx=null;
        pt = new ProductTeam(teamName, managerName);
        try {
            s = ptDAO.getSession();
            tx=s.beginTransaction();
            ptDAO.save(pt);
            tx.commit();
        } catch (Exception e) {
            if (tx != null) {
                tx.rollback();
            }
            return pt;
        } finally {
            if (s != null) {
                s.close();
            }
        }

        return pt;
    }

    /**
     * rewrite must be non-null, and it is reassigned below when the cached file is stale. Returns
     * null for a null team, the path normally, or null when the XML went straight into os.
     */
    public static String getProductTeamMachinesXML(ProductTeam pt, OutputStream os, Boolean rewrite) {
        if (pt==null)
            return null;

        String teamHome=  new StringBuilder(String.valueOf(UserSetting.QMS_HOME))
                .append("/").append(pt.getTeamName()).toString();
        createDirectory4DirPath(teamHome);
        String xmlFilePath = new StringBuilder(teamHome)
                .append("/machineList.xml").toString();
        File xmlFile = new File(xmlFilePath);
        // The age is checked only when no rewrite was requested and a file exists.
        if (!rewrite && xmlFile.exists()) {
            Date lastModifiedDate = new Date(xmlFile.lastModified());
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DATE, -1);//assume overdue is 1 day
            Date expectedDate = calendar.getTime();
            // Example: a file last modified 25 hours ago is not after now minus 24 hours, so
            // rewrite becomes true; one from 3 hours ago is kept.
            if (!lastModifiedDate.after(expectedDate))
                rewrite=true;
        }
        if (!xmlFile.exists() || rewrite){
            try {
                // The writer truncates the file before encoding. An encoding failure closes it and
                // deletes the partial file, so the stream fallback below builds the XML from pt
                // instead.
                BufferedWriter bw = new BufferedWriter(new FileWriter(xmlFile));
                ProductTeamXMLEncoder xmlEncoder = new ProductTeamXMLEncoder(bw);
                try{
                    xmlEncoder.writeProductMachineProfile(pt);
                } catch(Exception e){
                    bw.flush();
                    bw.close();
                    if (xmlFile.exists()){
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

        if (os==null)
            return xmlFilePath;

        try {
            try {
                // An existing file goes to extractFileToStream; otherwise the team's profile is
                // encoded directly into os.
                if (xmlFile.exists()) {
                    extractFileToStream(xmlFile, os);
                    return xmlFilePath;
                }
                ProductTeamXMLEncoder xmlEncoder = new ProductTeamXMLEncoder(os);
                xmlEncoder.writeProductMachineProfile(pt);
            } catch (IOException e) {
                log.error("Read file error", e);
                return xmlFilePath;
            } finally {
                // Flushed and closed on every exit from the inner block, including the early
                // return.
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
