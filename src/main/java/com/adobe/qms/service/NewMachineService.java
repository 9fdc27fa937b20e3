/*
 * Looks up a single machine by its address through MachineDAO.
 */
package com.adobe.qms.service;

import com.adobe.qms.dao.Machine;
import com.adobe.qms.dao.MachineDAO;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class NewMachineService extends FileCacheService {
  protected static final Log log = LogFactory.getLog(NewMachineService.class);


  /**
   * Returns findById's result for the address, or null when it finds nothing.
   */
  public static Machine getMachineByAddress(String address) {
    MachineDAO machineDAO = new MachineDAO();
    Machine machine = machineDAO.findById(address);
    if (machine == null) {
      return null;
    }
    return machine;
  }

  
}
