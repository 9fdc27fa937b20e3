/*
 * Builds a remote action for one automation machine and submits it to that machine by IP address.
 * The action is an ordered list of tasks: restore the chosen OS image, install the software
 * environment when it has a location, install a fixed application, then run a PSFTask. Priorities
 * count up from 1 in that order. A failure to submit is caught and printed, so a scheduling loop
 * that calls this moves on to the next machine.
 */
package com.adobe.qms.service;

import com.adobe.qms.dao.AutoMachine;
import com.adobe.qms.dao.AutoMachineImage;
import com.adobe.qms.dao.AutoMachineModel;
import com.adobe.qms.dao.AutoMachineOs;
import com.adobe.qms.dao.AutoSwEnvironment;

import restool.data.Action;
import restool.data.Machine;
import restool.data.Task;
import restool.servlet.MachineBO;

public class AutoMachineTask
{
    public static void performTask(AutoMachine am, AutoMachineImage ami, AutoSwEnvironment ase)
    {
        MachineBO machineBO = new MachineBO();      
        Machine machine = new Machine();
        machine.setIPAddress(am.getMachine().getIpAddress());        
        
        Action action = new Action();
        action.username = "server";
        action.comment = "Controlled by server";
        action.timeout = "10";
        action.jobTitle = "Automation Driven By Server";
        
        // Incremented before each task, so priorities run 1, 2, 3, 4, or 1, 2, 3 when the
        // environment install is skipped; skipping leaves no gap in the numbers.
        Integer taskPriority = 0;
        action.addTask(getRestoreOSTask(am.getAutoMachineModel(), ami.getAutoMachineOs(), ++taskPriority));
        if(!ase.getSfLocation().equals(""))
        {
            action.addTask(getAppInstallTask(ase, ++taskPriority));
        }
        action.addTask(getAppInstallBridgeTask(++taskPriority));
        action.addTask(getPSFTask(++taskPriority));
        
        try
        {
            // Any exception, not only a connection failure, is reported as the machine being
            // unavailable.
            machineBO.performAction(machine, action);
        }
        catch (Exception e)
        {
            System.out.println("Machine with IP " + machine.getIPAddress() + " is not available");
        }
    }
    
    /**
     * Partition parameters are added only when the model's OS category starts with "mac", ignoring
     * case.
     */
    public static Task getRestoreOSTask(AutoMachineModel amm, AutoMachineOs amo, Integer priority)
    {
        Task task = new Task();
        task.setType("RestoreOS");
        task.setPriority(priority);

        task.addParam("OSModel", amm.getModel());
        task.addParam("OSType", amo.getOsType());
        task.addParam("OSEdition", amo.getEdition());
        task.addParam("sourceOS", amm.getOsCategory());
        if(amm.getOsCategory().toLowerCase().startsWith("mac"))
        {
            task.addParam("targetPartition1", "First");
            task.addParam("targetPartition2", "Second");
        }
        
        return task;        
    }

    public static Task getAppInstallTask(AutoSwEnvironment ase, Integer priority)
    {
        Task task = new Task();
        task.setType("AppInstall");
        task.setPriority(priority);
        return task;        
    }
    
    /**
     * Every parameter is a constant, so each run installs the same application and version;
     * changing that means editing these values.
     */
    public static Task getAppInstallBridgeTask(Integer priority)
    {
        Task task = new Task();
        task.setType("AppInstall");
        task.setPriority(priority);
        
        task.addParam("appName", "Bridge");
        task.addParam("appVer", "4.0");
        task.addParam("appLang", "mul");
        task.addParam("appCertLevel", "Build Failed");
        task.addParam("installDir", "");
        task.addParam("installerType", "RIBS");
        task.addParam("installParam", "Deployment.xml");
        task.addParam("sambaUser", "<SAMBA_USER>");
        task.addParam("sambaPsw", "<SAMBA_PASSWORD>");
        task.addParam("sambaDomain", "EXAMPLEDOMAIN");
        
        return task;
    }
    
    /**
     * The suite selection and report settings are constants, applied the same way to every
     * machine.
     */
    public static Task getPSFTask(Integer priority)
    {
        Task task = new Task();
        task.setType("PSFTask");
        task.setPriority(priority);

        task.addParam("SendResult", "No");
        task.addParam("SuiteSelected", "0,0,1,0,0,0");
        task.addParam("LDAPUser", "jdoe");
        task.addParam("SendReport", "Yes");
        task.addParam("From", "jdoe@example.com");
        task.addParam("To", "jdoe@example.com,asmith@example.com,bjones@example.com,cwhite@example.com,dgreen@example.com,ebrown@example.com,team-all@example.com");
        
        return task;        
    }    
}
