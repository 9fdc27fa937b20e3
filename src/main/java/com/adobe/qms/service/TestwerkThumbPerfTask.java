/*
 * Looks up the kick-off machine by MAC address, builds an action holding one thumb-performance
 * task aimed at the target machine, and hands it to MachineBO to run on the kick-off machine's IP.
 * getThumbPerformanceTask copies the call's arguments into named task parameters, and performTask
 * wraps that task in the action. Failures are printed or ignored, never thrown to the caller.
 */
package com.adobe.qms.service;

import restool.data.Action;
import restool.data.Machine;
import restool.data.Task;
import restool.servlet.MachineBO;

public class TestwerkThumbPerfTask {

    public static void performTask(String kickOffMachineAddress, String targetMachineAddress, String caseType, String testType, String appVersion, String sendResult, String appBuild) {
	MachineBO machineBO = new MachineBO();
	Machine machine = new Machine();
	com.adobe.qms.dao.Machine kickOffMachine = MachineService
		.getMachineByMacAddress(kickOffMachineAddress);
	// An unknown kick-off address ends the call quietly, and no action is sent.
	if (kickOffMachine == null) {
	    return;
	}
	machine.setIPAddress(kickOffMachine.getIpAddress());
	Action action = new Action();
	action.username = "performance";
	action.comment = "Controlled by performance";
	action.timeout = "10";
	action.jobTitle = "Automation Driven By performance";
	Integer taskPriority = 0;
	// taskPriority starts at 0 and is pre-incremented, so the single task gets priority 1.
	action.addTask(getThumbPerformanceTask(targetMachineAddress, caseType,
		testType, appVersion, sendResult, appBuild, ++taskPriority));
	try {
	    // Any exception from performAction is reported as the machine being unavailable, whatever
	    // its real cause.
	    machineBO.performAction(machine, action);
	} catch (Exception e) {
	    System.out.println("Machine with IP " + machine.getIPAddress()
		    + " is not available");
	}
    }

    public static Task getThumbPerformanceTask(String targetMachineAddress,
	    String caseType, String testType, String appVersion,
	    String sendResult, String appBuild, Integer priority) {

	Task task = new Task();
	task.setType("TestwerkThumbPerf");
	task.setPriority(priority);
	task.addParam("address", targetMachineAddress);
	task.addParam("caseType", caseType);
	task.addParam("testType", testType);
	task.addParam("appVersion", appVersion);
	task.addParam("sendResult", sendResult);
	task.addParam("appBuild", appBuild);
	return task;
    }
}
