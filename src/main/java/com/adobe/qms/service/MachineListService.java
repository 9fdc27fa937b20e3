package com.adobe.qms.service;

import com.adobe.qms.dao.Machine;
import com.adobe.qms.dao.MachineList;
import com.adobe.qms.dao.MachineListDAO;
import com.adobe.qms.dao.User;

import java.util.List;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.Session;
import org.hibernate.Transaction;

public class MachineListService extends FileCacheService {
  protected static final Log log = LogFactory.getLog(MachineListService.class);

  /**
   * A null user gives null rather than an empty list.
   */
  public static List<MachineList> getMachineListsByUser(User user){
    if (user==null)
      return null;
    MachineListDAO mlDAO = new MachineListDAO();
    List<MachineList> mls=mlDAO.findMachineListsByUser(user.getUserId());
    return mls;
  }

    /**
     * Saves one entry per machine in a single transaction. Any failure rolls back every entry and
     * is thrown on to the caller.
     */
    public static void addMachineLists(User user, List<Machine> machines){
        // A null or empty list returns before any session is opened.
        if (machines ==null ||machines.size()==0)
            return;
        MachineListDAO  mlDAO = new MachineListDAO();
        Session s = null;
        Transaction tx=null;
        try {
            s = mlDAO.getSession();
            tx = s.beginTransaction();
            for (Machine machine:machines) {
                MachineList ml = new MachineList(user, machine);
                mlDAO.saveOrUpdate(ml);
            }
            tx.commit();
        } catch (Exception e) {
            if (tx != null) {
                tx.rollback();
            }
            throw e;
        } finally {
            if (s != null) {
                s.close();
            }
        }
    }

    /**
     * Deletes the user's entries whose machine address matches one given. The user must be
     * non-null, and all deletes commit or roll back together; a failure is thrown on to the caller.
     */
    public static void deleteMachineList(User user, List<Machine> machines){
        if (machines ==null ||machines.size()==0)
            return;
        MachineListDAO mlDAO = new MachineListDAO();
        Session s = null;
        Transaction tx=null;
        try {
            s = mlDAO.getSession();
            tx=s.beginTransaction();
            Set<MachineList> machineLists=user.getMachineLists();
            for(MachineList ml:machineLists){
                for (Machine machine:machines) {
                    // Addresses are compared in lower case, so 00-50-56-C0-00-08 matches
                    // 00-50-56-c0-00-08.
                    if (ml.getMachine().getAddress().toLowerCase().equals(machine.getAddress().toLowerCase())){
                        mlDAO.delete(ml);
                    }
                }
            }
            tx.commit();
        } catch (Exception e) {
            if (tx != null) {
                tx.rollback();
            }
            throw e;
        } finally {
            if (s != null) {
                s.close();
            }
        }
    }
}
