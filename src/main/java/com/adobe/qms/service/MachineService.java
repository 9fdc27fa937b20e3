/*
 * Serves the machine table sorted by MachineComparator and caches it as an XML file under a fixed
 * home directory. getMachinesXML regenerates that file through MachineXMLEncoder only when it is
 * missing or a rewrite is requested, with no age check. It then returns the path or sends the
 * content to the caller's stream.
 */
package com.adobe.qms.service;

import com.adobe.qms.dao.Machine;
import com.adobe.qms.dao.MachineDAO;
import com.adobe.qms.data.MachineXMLEncoder;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Collections;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class MachineService extends FileCacheService {
  protected static final Log log = LogFactory.getLog(MachineService.class);

  /**
   * The DAO's list is sorted in place with MachineComparator before it is returned.
   */
  public static List<Machine> getAllMachines(){
    MachineDAO machineDAO = new MachineDAO();
    List<Machine> machineList =machineDAO.findAll();
    Collections.sort(machineList, new MachineComparator());
    return machineList;
  }

  /**
   * The address is passed to findById as the machine's key.
   */
  public static Machine getMachineByMacAddress(String address){
    MachineDAO machineDAO =new MachineDAO();
    return machineDAO.findById(address);
  }

  /**
   * rewrite must be non-null. Returns the path, or null when the XML was encoded straight into os
   * because the file was absent.
   */
  public static String getMachinesXML(OutputStream os, Boolean rewrite) {
    String machineHome = "C://qms" ;
        createDirectory4DirPath(machineHome);
    String machineXMLFilePath = new StringBuilder(machineHome).append("/allMachineList.xml").toString();
    File machineXMLFile = new File(machineXMLFilePath);
    if (!machineXMLFile.exists() || rewrite){

      try {
        // Machines are loaded before the writer truncates the file, so a failed query keeps the
        // old file.
        List<Machine> machines = getAllMachines();
        BufferedWriter bw = new BufferedWriter(new FileWriter(machineXMLFile));
        MachineXMLEncoder machineXMLEncoder = new MachineXMLEncoder(bw);
          try{
              machineXMLEncoder.writeMachines(machines);
          } catch(Exception e){
              bw.flush();
              bw.close();
              if (machineXMLFile.exists()){
                  machineXMLFile.delete();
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
      return machineXMLFilePath;
    try {
      try {
        if (machineXMLFile.exists()) {
          extractFileToStream(machineXMLFile, os);
          return machineXMLFilePath;
        }

        MachineXMLEncoder machineXMLEncoder = new MachineXMLEncoder(os);
        List<Machine> machines =getAllMachines();
        machineXMLEncoder.writeMachines(machines);
      } catch (IOException e) {
          log.error("Read file error",  e);
          return machineXMLFilePath;
      } finally {
          // Flushed and closed on every exit from the inner block, including the early return.
          os.flush();
          os.close();
      }
      return null;
    } catch (IOException e) {
        log.error("IOError", e);
    }
    return machineXMLFilePath;
  }
}
