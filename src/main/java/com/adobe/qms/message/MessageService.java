/*
 * Converts persistence entities for machines, jobs and executions into flat data objects and
 * pushes them to clients as asynchronous messages on the "qms-data-feed" destination. Conversion
 * nests: an execution carries its job's data, which carries its machine's data, so each level
 * calls the one below it. Each update method builds one message with a fresh client ID and message
 * ID, tags it with a status subtopic, and routes it through the default message broker.
 */
package com.adobe.qms.message;

import com.adobe.qms.dao.Execution;
import com.adobe.qms.dao.Job;
import com.adobe.qms.dao.Machine;
import com.adobe.qms.data.ExecutionData;
import com.adobe.qms.data.JobData;
import com.adobe.qms.data.MachineData;

import flex.messaging.MessageBroker;
import flex.messaging.messages.AsyncMessage;
import flex.messaging.util.UUIDUtils;

public class MessageService
{

    /**
     * Lowercases the address so consumers see a single form. Throws NullPointerException if the
     * address or the machine's user is null.
     */
    public static MachineData getMachineData(Machine machine)
    {
        MachineData machineData = new MachineData();
        machineData.setAddress(machine.getAddress().toLowerCase());
        machineData.setIpAddress(machine.getIpAddress());
        machineData.setMachineName(machine.getMachineName());
        machineData.setOsType(machine.getOsType());
        machineData.setUserId(machine.getUser().getUserId());
        return machineData;
    }

    /**
     * The machine is converted first and embedded; only the user's ID is copied, not the user
     * object.
     */
    public static JobData getJobData(Job job)
    {
        MachineData machineData = MessageService.getMachineData(job.getMachine());
        JobData jobData = new JobData(job.getJobId(), job.getJobTitle(), job.getUser().getUserId(), machineData, job.getReceivedTime(), job.getComment(), job
                .getLastStatus(), job.getLastErrorMsg(), job.getJobType(), job.getSortpattern(), job.getScheduleTime());
        return jobData;
    }

    public static ExecutionData getExecutionData(Execution execution)
    {
        JobData jobData = MessageService.getJobData(execution.getJob());
        ExecutionData executionData = new ExecutionData(execution.getExecutionId(), jobData, execution.getStartTime(),
                execution.getFinishTime(), execution.getStatus(), execution.getErrorMsg());
        return executionData;
    }

    public static void updateMachine(Machine machine)
    {
        // A null broker ID asks for the default broker.
        MessageBroker msgBroker = MessageBroker.getMessageBroker(null);
        String clientID = UUIDUtils.createUUID();
        MachineData machineData = MessageService.getMachineData(machine);

        AsyncMessage msg = new AsyncMessage();
        msg.setDestination("qms-data-feed");
        // The DSSubtopic header lets subscribers to the shared destination receive only machine
        // status updates.
        msg.setHeader("DSSubtopic", "machine_status");
        msg.setClientId(clientID);
        msg.setMessageId(UUIDUtils.createUUID());
        msg.setTimestamp(System.currentTimeMillis());
        msg.setBody(machineData);

        msgBroker.routeMessageToService(msg, null);
    }

    public static void updateJob(Job job)
    {
        MessageBroker msgBroker = MessageBroker.getMessageBroker(null);
        String clientID = UUIDUtils.createUUID();
        MachineData machineData = MessageService.getMachineData(job.getMachine());
        // Builds the same JobData that getJobData returns, argument for argument; keep the two in
        // step when JobData's constructor changes.
        JobData jobData = new JobData(job.getJobId(), job.getJobTitle(), job.getUser().getUserId(), machineData, job.getReceivedTime(), job.getComment(), job
                .getLastStatus(), job.getLastErrorMsg(), job.getJobType(), job.getSortpattern(), job.getScheduleTime());

        AsyncMessage msg = new AsyncMessage();

        msg.setDestination("qms-data-feed");
        msg.setHeader("DSSubtopic", "job_status");
        msg.setClientId(clientID);
        msg.setMessageId(UUIDUtils.createUUID());
        msg.setTimestamp(System.currentTimeMillis());
        msg.setBody(jobData);
        msgBroker.routeMessageToService(msg, null);

    }

    public static void updateExecution(Execution execution)
    {

        MessageBroker msgBroker = MessageBroker.getMessageBroker(null);
        String clientID = UUIDUtils.createUUID();
        // Conversion walks from the execution to its job and machine, so a missing job, machine or
        // user fails here, before any message is sent.
        ExecutionData executionData = MessageService.getExecutionData(execution);
        AsyncMessage msg = new AsyncMessage();
        msg.setDestination("qms-data-feed");
        msg.setHeader("DSSubtopic", "execution_status");
        msg.setClientId(clientID);
        msg.setMessageId(UUIDUtils.createUUID());
        msg.setTimestamp(System.currentTimeMillis());
        msg.setBody(executionData);
        msgBroker.routeMessageToService(msg, null);
    }

}
