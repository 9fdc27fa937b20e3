/*
 * Looks up and stores jobs through JobDAO and keeps a per-machine job list as an XML file on disk.
 * getJobsXML builds the file path from the machine's team and address, regenerates the file with
 * JobXMLEncoder when it is missing or a rewrite is requested, and then either returns the path or
 * sends the content to a caller's stream. The stream, when given, is flushed and closed before the
 * method returns. Each database write runs in its own transaction, and its session is closed
 * afterwards.
 */
package com.adobe.qms.service;

import com.adobe.qms.dao.Job;
import com.adobe.qms.dao.JobDAO;
import com.adobe.qms.dao.Machine;
import com.adobe.qms.dao.ProductTeam;
import com.adobe.qms.dao.User;
import com.adobe.qms.data.JobXMLEncoder;
import com.adobe.qms.helper.UserSetting;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.Transaction;

public class JobService extends FileCacheService {
  protected static final Log log = LogFactory.getLog(JobService.class);

  /**
   * Returns the DAO's match for jobId, or null when none exists.
   */
  public static Job getJobById(String jobId) {
    JobDAO jobDAO = new JobDAO();
    Job job = jobDAO.findById(jobId);
    if (job == null) {
      return null;
    }
    return job;
  }

  /**
   * Saves a job with fixed field values, linked to the user and machine found under fixed keys. A
   * runtime failure rolls the transaction back and is rethrown, and the session is closed either
   * way.
   */
  public static Job addJob() {
    User user = UserService.getUserById("sample_user");
    Machine machine = NewMachineService.getMachineByAddress("00-50-56-c0-00-08");
    Job job = new Job();
    job.setComment("test");
    job.setUser(user);
    job.setContent("test again");
    job.setFileName("test");
    job.setMachine(machine);
    job.setJobId("fsdafas");
    job.setJobType("Immediate");
    job.setLastStatus("succeed");
    job.setSortpattern("linear");
    job.setTimeout(60);
    job.setReceivedTime(new Date());
    JobDAO jobDAO = new JobDAO();
    Transaction tx = jobDAO.getSession().beginTransaction();
    try {
      jobDAO.save(job);
      tx.commit();
    } catch (RuntimeException e) {
      tx.rollback();
      throw e;
    } finally {
      jobDAO.getSession().close();
    }
    return job;
  }

    /**
     * Creates the directory and any missing parents; an existing path is left as is.
     */
    public static void createDirectory4DirPath(String dirPath){
        File file=new File(dirPath);
        if  (!file .exists())
        {
            file.mkdirs();
        }
    }

    /**
     * rewrite is unboxed, so it must not be null. Returns the file path, or null when the file
     * could not be written and the XML was encoded straight into os.
     */
    public static String getJobsXML(Machine machine, String jobType, OutputStream os, Boolean rewrite) {
        String machineHome = UserSetting.QMS_HOME;
        ProductTeam pt = machine.getProductTeam();
        String teamName="Unknown";
        if (pt!=null){
            teamName = pt.getTeamName();
        }
        // Example: team "QA" gives QMS_HOME/QA/machineJobs; a machine without a team goes under
        // "Unknown".
        machineHome = new StringBuilder(String.valueOf(machineHome))
                .append("/").append(teamName).append("/machineJobs").toString();
        createDirectory4DirPath(machineHome);
        // Example: address A1 and type Immediate give .../machineJobs/A1_Immediate_jobs.xml, one
        // file per machine and job type.
        String xmlFilePath = new StringBuilder(String.valueOf(machineHome))
                .append("/").append(machine.getAddress()).append("_").append(jobType).append("_jobs.xml").toString();
        File xmlFile = new File(xmlFilePath);
        if (!xmlFile.exists() || rewrite){

            try {
                // FileWriter truncates any existing file here. A failed encode would leave a
                // partial file, so the catch below deletes it and the stream fallback runs
                // instead.
                BufferedWriter bw = new BufferedWriter(new FileWriter(xmlFile));
                JobXMLEncoder xmlEncoder = new JobXMLEncoder(bw);
                try{
                    xmlEncoder.writeJobs(machine, jobType);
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

        // With no stream, the caller only gets the path, whether or not generation succeeded.
        if (os==null)
            return xmlFilePath;

        try {
            try {
              if (xmlFile.exists()) {
                extractFileToStream(xmlFile, os);
                return xmlFilePath;
              }
          // Reached only when no file exists after generation; the XML is then encoded directly
          // into the stream.
          JobXMLEncoder xmlEncoder = new JobXMLEncoder(os);
          xmlEncoder.writeJobs(machine,jobType);
      } catch (IOException e) {
        log.error("Read file error", e);
        return xmlFilePath;
      } finally {
        // Runs on every exit from the inner block, including the early returns, so the caller must
        // not use os afterwards.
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
