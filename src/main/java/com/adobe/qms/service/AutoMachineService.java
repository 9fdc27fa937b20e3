/*
 * For each automation machine and a given date, chooses an operating system image and a software
 * environment, records the choice as a scheduled job result, and keeps XML snapshots of machines
 * and images under the configured QMS home directory. The choice rotates. The whole days since the
 * machine's start time, plus its tactic offset, pick the OS type and, modulo the number of
 * environments, the environment. The OS record advances from the one in the machine's latest
 * result for that type. When any machines exist, both scheduling entry points end by forcing the
 * machine task XML to be rewritten.
 */
package com.adobe.qms.service;

import com.adobe.qms.dao.AutoJobResult;
import com.adobe.qms.dao.AutoJobResultDAO;
import com.adobe.qms.dao.AutoMachine;
import com.adobe.qms.dao.AutoMachineDAO;
import com.adobe.qms.dao.AutoMachineImage;
import com.adobe.qms.dao.AutoMachineImageDAO;
import com.adobe.qms.dao.AutoMachineModel;
import com.adobe.qms.dao.AutoMachineModelDAO;
import com.adobe.qms.dao.AutoMachineOs;
import com.adobe.qms.dao.AutoMachineOsDAO;
import com.adobe.qms.dao.AutoSwEnvironment;
import com.adobe.qms.dao.AutoSwEnvironmentDAO;
import com.adobe.qms.data.AutoMachineImageXMLEncoder;
import com.adobe.qms.data.AutoMachineXMLEncoder;
import com.adobe.qms.helper.UserSetting;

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
import org.hibernate.Transaction;

/**
 * Manage all Automation tasks. Write schedule information to file
 */
public class AutoMachineService extends FileCacheService
{

    protected static final Log log = LogFactory.getLog(AutoMachineService.class);

    /**
     * Fixed argument passed to writeAutoMachines on every machine task XML write.
     */
    private final static Integer timeLength = 7;

    public static List<AutoMachine> getAllAutoMachines()
    {
        AutoMachineDAO autoMachineDAO = new AutoMachineDAO();
        List<AutoMachine> list = autoMachineDAO.findAll();
        return list;
    }

    public static List<AutoMachineModel> getAllAutoMachineModels()
    {
        AutoMachineModelDAO amoDAO = new AutoMachineModelDAO();
        List<AutoMachineModel> list = amoDAO.findAll();
        return list;
    }

    public static AutoSwEnvironment getAutoSwEnviromentBySequenceNum(Integer sequenceNum)
    {
        AutoSwEnvironmentDAO aseDAO = new AutoSwEnvironmentDAO();
        return aseDAO.findAutoSWEnvironMentBySequenceNum(sequenceNum);
    }

    public static AutoSwEnvironment getSuitableSWEnv(AutoMachine am, Integer tacticDays)
    {
        AutoSwEnvironmentDAO aseDAO = new AutoSwEnvironmentDAO();
        Integer lines = aseDAO.findCountLine();
        // Returns null when there are no environments, which also keeps the modulo below from
        // dividing by zero.
        if(lines == 0)
        {
            return null;
        }
        // Maps tacticDays onto sequence numbers 1 to lines, so environments are used in turn. For
        // example, with 4 environments and tacticDays 10: 10 % 4 + 1 = 3.
        Integer sequenceNum = tacticDays%lines + 1;
        return getAutoSwEnviromentBySequenceNum(sequenceNum);
    }
    
    public static AutoMachineOs getNextAMOs(AutoMachineOs amo)
    {
        AutoMachineOsDAO amoDAO = new AutoMachineOsDAO();
        return amoDAO.findNextAutoMachineOs(amo);
    }

    public static AutoMachineOs getFirstAutoMachineOsByOsType(String osType)
    {
        AutoMachineOsDAO amoDAO = new AutoMachineOsDAO();
        return amoDAO.findFirstAutoMachineOsByOsType(osType);
    }
    
    /**
     * With no earlier result for this machine and OS type, starts from the first OS record of that
     * type. Otherwise it moves on from the OS of the image used last time. The order that defines
     * the next record comes from findNextAutoMachineOs.
     */
    public static AutoMachineOs getSuitableAMOs(AutoMachine am, String osType)
    {
        AutoJobResultDAO ajrDAO = new AutoJobResultDAO();
        AutoJobResult ajr = ajrDAO.findLatestAutoJobResult(am, osType);
        AutoMachineOs amo = null;
        if(ajr == null)
        {
            return getFirstAutoMachineOsByOsType(osType);
        }
        else
        {
            amo = ajr.getAutoMachineImage().getAutoMachineOs();
            return getNextAMOs(amo);
        }       
    }

    /**
     * Returns null when the machine has no model, when no OS record was found, or when no image
     * matches the model and OS IDs.
     */
    public static AutoMachineImage getSuitableImage(AutoMachine am, String osType)
    {
        AutoMachineOs amo = getSuitableAMOs(am, osType);
        
        AutoMachineImageDAO amiDAO = new AutoMachineImageDAO();
        AutoMachineModel amm = am.getAutoMachineModel();
        if(amm == null || amo == null)
        {
            return null;
        }
        AutoMachineImage ami = amiDAO.findAMIByModelAndOs(amm.getModelId(),amo.getOsId());
        return ami;        
    }

    public static AutoMachineImage getSuitableImage(Integer modelId, Integer osId)
    {
        AutoMachineImageDAO amiDAO = new AutoMachineImageDAO();
        return amiDAO.findAMIByModelAndOs(modelId,osId);
    }
    
    public static AutoMachineImage getNextImageByImage(AutoMachineImage lastAmi)
    {
        AutoMachineImageDAO amiDAO = new AutoMachineImageDAO();
        AutoMachineImage ami = amiDAO.findNextAMIByEdition(lastAmi);
        return ami;
    }
   
    /**
     * Saves a result with status "scheduled" and the current time. This row becomes the latest
     * result that getSuitableAMOs reads on the next run, which is how the OS record advances
     * between runs.
     */
    public static void addScheduleResult(AutoMachine am, AutoMachineImage ami, AutoSwEnvironment ase, String osType)
    {
        AutoJobResultDAO ajrDAO = new AutoJobResultDAO();
        AutoJobResult ajr = new AutoJobResult(am, ami, ase, new Date(), "scheduled", osType);
        Transaction tx = ajrDAO.getSession().beginTransaction();
        ajrDAO.save(ajr);
        tx.commit();
        ajrDAO.getSession().flush();
    }
    
    public static String getOsTypeByScheduleDate(AutoMachine am, Date scheduleDate)
    {
        Date startTime = am.getStartTime();
        // Whole days between the start time and the schedule date, truncated: milliseconds divided
        // by 86,400,000, so 36 hours gives 1.
        Integer days = (int) ((scheduleDate.getTime() - startTime.getTime()) / (1000 * 60 * 60 * 24));
        // Day 0 and earlier are rejected, so a machine first gets an OS type one full day after
        // its start time, although getAutoSwEnvironmentByDate accepts day 0.
        if (days <= 0)
        {
            return null;
        }

        // Adding the per-machine tactic shifts that machine's rotation, so machines with the same
        // start time can land on different OS types on the same day.
        Integer tacticDays = days + am.getTactic();
        
        AutoMachineModel amm = am.getAutoMachineModel();
        if(amm == null)
        {
            return null;
        }
        String osCategory = amm.getOsCategory();
        
        Integer osTypeExpected = null;
        String osType = null;
        
        // The category must match exactly after trimming, and a null category throws. Windows
        // rotates through three types: tacticDays 7 gives 7 % 3 = 1, WindowsVista; 9 gives 0,
        // WindowsXP; 8 gives 2, Windows7.
        if(osCategory.trim().equals("Windows"))
        {
            osTypeExpected = tacticDays % 3;
            osType = (osTypeExpected == 0) ? "WindowsXP" : ((osTypeExpected == 1) ? "WindowsVista" : "Windows7");            
        }
        else if(osCategory.trim().equals("MacOS"))
        {
            // Even tacticDays give Leopard and odd ones SnowLeopard.
            osTypeExpected = tacticDays % 2;
            osType = (osTypeExpected == 0) ? "Leopard" : "SnowLeopard";
        }
        else
        {
            return null;
        }
        
        return osType;
    }
    
    public static AutoMachineImage getAutoMachineImageByOsType(AutoMachine am, String osType)
    {
        if(osType == null)
        {
            return null;
        }
        return getSuitableImage(am,osType);        
    }
    
    public static AutoSwEnvironment getAutoSwEnvironmentByDate(AutoMachine am, Date scheduleDate)
    {
        Date startTime = am.getStartTime();
        Integer days = (int) ((scheduleDate.getTime() - startTime.getTime()) / (1000 * 60 * 60 * 24));
        if (days < 0)
        {
            return null;
        }

        Integer tacticDays = days + am.getTactic();
        AutoSwEnvironment ase = getSuitableSWEnv(am,tacticDays);
        return ase;
    }

    /**
     * Records a schedule for each machine that yields an OS type, an image and an environment; a
     * machine missing any of them is skipped without a log entry. This overload only writes
     * results and sends no tasks to machines.
     */
    public static void scheduleAutomationTask(Date scheduleDate)
    {
        AutoMachineDAO autoMachineDAO = new AutoMachineDAO();
        List<AutoMachine> mList = autoMachineDAO.findAll();
        // With no machines it returns early, so the XML file is not rewritten.
        if (mList == null || mList.size() == 0)
        {
            return;
        }

        for (final AutoMachine am : mList)
        {
            String osType = AutoMachineService.getOsTypeByScheduleDate(am, scheduleDate);
            if(osType == null)
            {
                continue;
            }
            
            // Find suitable OS image
            AutoMachineImage ami = AutoMachineService.getAutoMachineImageByOsType(am, osType);
            if (ami == null)
            {
                continue;
            }

            // find suitable software environment
            AutoSwEnvironment ase = AutoMachineService.getAutoSwEnvironmentByDate(am, scheduleDate);
            if (ase == null)
            {
                continue;
            }

            // Report the selected image and software location
            System.out.println(am.getMachine().getMachineName() + ":" + ami.getImageLocation() + "|" + ase.getSfLocation());

            // add execution to database for notify
            AutoMachineService.addScheduleResult(am, ami, ase, osType);
        }

        autoMachineDAO.getSession().close();
        // Passing rewrite=true forces a fresh machine task XML whatever the file's age.
        AutoMachineService.getAutoMachineTaskXML(null, true);
    }
    
    /**
     * Makes the same selection as the one-argument overload, but acts only on machines whose
     * rotated OS type matches the platform. A platform starting with "win" takes Windows types;
     * one starting with "osx" takes types ending in "leopard"; both checks are lowercased. A
     * matching machine is sent its tasks through AutoMachineTask.performTask before its result is
     * recorded.
     */
    public static void scheduleAutomationTask(Date scheduleDate, String platform)
    {
        AutoMachineDAO autoMachineDAO = new AutoMachineDAO();
        List<AutoMachine> mList = autoMachineDAO.findAll();
        if (mList == null || mList.size() == 0)
        {
            return;
        }

        for (final AutoMachine am : mList)
        {
            String osType = AutoMachineService.getOsTypeByScheduleDate(am, scheduleDate);
            if(osType == null)
            {
                continue;
            }
            
            // Find suitable OS image
            AutoMachineImage ami = null;
            
            if((platform.toLowerCase().startsWith("win") && osType.toLowerCase().startsWith("win"))
                    || (platform.toLowerCase().startsWith("osx") && osType.toLowerCase().endsWith("leopard")))
            {
                ami = AutoMachineService.getAutoMachineImageByOsType(am, osType);
                if (ami == null)
                {
                    continue;
                }

                // find suitable software environment
                AutoSwEnvironment ase = AutoMachineService.getAutoSwEnvironmentByDate(am, scheduleDate);
                if (ase == null)
                {
                    continue;
                }

                // Report the selected image and software location
                System.out.println(am.getMachine().getMachineName() + ":" + ami.getImageLocation() + "|" + ase.getSfLocation());

                // Activate execution
                AutoMachineTask.performTask(am, ami, ase);
                // add execution to database for notify
                AutoMachineService.addScheduleResult(am, ami, ase, osType);
            }            
        }

        autoMachineDAO.getSession().close();
        AutoMachineService.getAutoMachineTaskXML(null, true);
    }

    /**
     * Keeps autoMachineTask.xml under the QMS home as a cache. It is rebuilt from all machines
     * when it is missing, when rewrite is true, or when it was last modified more than one
     * calendar day ago. With a null stream, only the path is returned. Otherwise the file is
     * copied into the stream; if no file exists after the write attempt, the XML is encoded
     * straight into the stream and null is returned. A non-null stream is flushed and closed
     * before the method returns.
     */
    public static String getAutoMachineTaskXML(OutputStream os, Boolean rewrite)
    {
        String machineHome = UserSetting.QMS_HOME;
        AutoMachineService.createDirectory4DirPath(machineHome);
        String xmlFilePath = machineHome + "/autoMachineTask.xml";
        File xmlFile = new File(xmlFilePath);
        Boolean fileOverdue = true;
        if (xmlFile.exists())
        {
            Date lastModifiedDate = new Date(xmlFile.lastModified());
            // Get overdue date
            Calendar calendar = Calendar.getInstance();
            // The cutoff is one calendar day before now, so a file written 30 hours ago is overdue
            // and one written 10 hours ago is fresh.
            calendar.add(Calendar.DAY_OF_MONTH, -1);
            Date expectedDate = calendar.getTime();

            if (lastModifiedDate.after(expectedDate))
            {
                fileOverdue = false;
            }
        }

        if (!xmlFile.exists() || rewrite || fileOverdue)
        {
            try
            {
                List<AutoMachine> ams = AutoMachineService.getAllAutoMachines();
                // FileWriter encodes with the platform default charset.
                BufferedWriter bw = new BufferedWriter(new FileWriter(xmlFile));
                AutoMachineXMLEncoder xmlEncoder = new AutoMachineXMLEncoder(bw);

                try
                {
                    xmlEncoder.writeAutoMachines(ams, timeLength);
                }
                catch (Exception e)
                {
                    // Write file error we delete current file
                    bw.flush();
                    bw.close();
                    // A file left half-written by a failed encode is deleted, so the stream branch
                    // below encodes fresh XML instead of copying a partial file.
                    if (xmlFile.exists()) xmlFile.delete();
                    AutoMachineService.log.error("Write file error", e);
                }

                bw.flush();
                bw.close();
            }
            catch (IOException e)
            {
                AutoMachineService.log.error("Write file error", e);
            }
        }

        // The scheduling methods pass null here and only need the file refreshed.
        if (os == null) return xmlFilePath;

        try
        {
            try
            {
                if (xmlFile.exists())
                {
                    AutoMachineService.extractFileToStream(xmlFile, os);
                    return xmlFilePath;
                }
                // Reached only when no file exists, even after the write attempt; a null return
                // tells the caller the XML came straight from the database rather than from the
                // file.
                AutoMachineXMLEncoder xmlEncoder = new AutoMachineXMLEncoder(os);
                List<AutoMachine> ams = AutoMachineService.getAllAutoMachines();
                xmlEncoder.writeAutoMachines(ams, timeLength);
                return null;
            }
            catch (IOException e)
            {
                AutoMachineService.log.error("Read file error", e);
            }
            finally
            {
                os.flush();
                os.close();
            }
        }
        catch (IOException e)
        {
            AutoMachineService.log.error("IOError", e);
        }
        return xmlFilePath;
    }

    /**
     * Follows the same caching and streaming rules as getAutoMachineTaskXML, for
     * autoMachineImage.xml, built from all machine models.
     */
    public static String getAutoMachineImagesXML(OutputStream os, Boolean rewrite)
    {
        String machineHome = UserSetting.QMS_HOME;
        AutoMachineService.createDirectory4DirPath(machineHome);
        String xmlFilePath = machineHome + "/autoMachineImage.xml";
        File xmlFile = new File(xmlFilePath);
        Boolean fileOverdue = true;
        if (xmlFile.exists())
        {
            Date lastModifiedDate = new Date(xmlFile.lastModified());
            // Get overdue date
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DAY_OF_MONTH, -1);
            Date expectedDate = calendar.getTime();

            if (lastModifiedDate.after(expectedDate))
            {
                fileOverdue = false;
            }
        }

        if (!xmlFile.exists() || rewrite || fileOverdue)
        {
            try
            {
                List<AutoMachineModel> amoList = AutoMachineService.getAllAutoMachineModels();
                BufferedWriter bw = new BufferedWriter(new FileWriter(xmlFile));
                AutoMachineImageXMLEncoder xmlEncoder = new AutoMachineImageXMLEncoder(bw);

                try
                {
                    xmlEncoder.writeAutoMachineModels(amoList);
                }
                catch (Exception e)
                {
                    // Write file error we delete current file
                    bw.flush();
                    bw.close();
                    if (xmlFile.exists()) xmlFile.delete();
                    AutoMachineService.log.error("Write file error", e);
                }

                bw.flush();
                bw.close();
            }
            catch (IOException e)
            {
                AutoMachineService.log.error("Write file error", e);
            }
        }

        if (os == null) return xmlFilePath;

        try
        {
            try
            {
                if (xmlFile.exists())
                {
                    AutoMachineService.extractFileToStream(xmlFile, os);
                    return xmlFilePath;
                }
                AutoMachineImageXMLEncoder xmlEncoder = new AutoMachineImageXMLEncoder(os);
                List<AutoMachineModel> amoList = AutoMachineService.getAllAutoMachineModels();
                xmlEncoder.writeAutoMachineModels(amoList);
                return null;
            }
            catch (IOException e)
            {
                AutoMachineService.log.error("Read file error", e);
            }
            finally
            {
                os.flush();
                os.close();
            }
        }
        catch (IOException e)
        {
            AutoMachineService.log.error("IOError", e);
        }
        return xmlFilePath;
    }
    
    /**
     * Produces the image XML without a stream; it is rewritten only if the file is missing or more
     * than a day old.
     */
    public static void main(String[] args) throws IOException
    {
        AutoMachineService.getAutoMachineImagesXML(null, false);
    }
}
