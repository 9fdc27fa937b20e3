/*
 * Keeps an XML file of the latest builds of all products under a fixed home directory. The file is
 * rebuilt from ProductDAO data through LatestBuildXMLEncoder when it is missing, older than one
 * day, or a rewrite is requested. It is then either returned as a path or written to a caller's
 * stream.
 */
package com.adobe.qms.service;

import com.adobe.qms.dao.Product;
import com.adobe.qms.dao.ProductDAO;
import com.adobe.qms.data.LatestBuildXMLEncoder;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class LatestBuildService extends FileCacheService  {
  protected static final Log log = LogFactory.getLog(LatestBuildService.class);

  /**
   * Returns every product the DAO finds, in the DAO's order.
   */
  public static List<Product> getAllProducts(){
    ProductDAO productDAO = new ProductDAO();
    List<Product> pList =productDAO.findAll();
    return pList;
  }

  /**
   * rewrite must be non-null. Returns the path, or null when the XML went straight into os because
   * no file existed.
   */
  public static String getLatestBuildXML(OutputStream os, Boolean rewrite) {
    String home = "C://qms";
        createDirectory4DirPath(home);
    String xmlFilePath = new StringBuilder(home).append("/allLatestBuild.xml").toString();
    File xmlFile = new File(xmlFilePath);
    // Starts true, so a missing file counts as overdue.
    Boolean fileOverdue=true;
    if (xmlFile.exists()) {
      Date lastModifiedDate = new Date(xmlFile.lastModified());
      Calendar calendar = Calendar.getInstance();
      calendar.add(Calendar.DATE, -1);//assume overdue is 1 day
      Date expectedDate = calendar.getTime();
      // Example: a file last changed 30 hours ago is before now minus 24 hours, so it stays
      // overdue and is rebuilt; one changed 2 hours ago is reused.
      if (lastModifiedDate.after(expectedDate))
        fileOverdue = false;
    }
    if (!xmlFile.exists() || rewrite || fileOverdue){
      try {
        // The products are fetched before FileWriter truncates the file, so a failing query leaves
        // the previous file in place.
        List<Product> list= getAllProducts();
        BufferedWriter bw = new BufferedWriter(new FileWriter(xmlFile));
        LatestBuildXMLEncoder xmlEncoder = new LatestBuildXMLEncoder(bw);
          try{
            xmlEncoder.writeLatestBuildByProduct(list);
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
    if (os == null)
      return xmlFilePath;
    try {
      try {
        // An existing file goes to extractFileToStream; otherwise the XML is encoded directly into
        // os, which is flushed and closed on every exit from this block.
        if (xmlFile.exists()) {
          extractFileToStream(xmlFile, os);
          return xmlFilePath;
        }
        LatestBuildXMLEncoder xmlEncoder = new LatestBuildXMLEncoder(os);
        List<Product> list = getAllProducts();
        xmlEncoder.writeLatestBuildByProduct(list);
      } catch (IOException e) {
          log.error("Read file error", e);
          return xmlFilePath;
      } finally {
          os.flush();
          os.close();
      }
      return null;
    } catch (IOException e) {
        log.error("IOError", e);
    }
    return xmlFilePath;
  }
  
  /**
   * Refreshes the file on disk when it is missing or overdue, without streaming it anywhere.
   */
  public static void main(String[] args) throws IOException {
    getLatestBuildXML(null, false);
      
  }
}
