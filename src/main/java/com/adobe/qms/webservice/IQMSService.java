/*
 * Web-service contract for machine, job, execution, product-feature, user-profile and product-team
 * data. Read methods return String; write methods take strings and integers and return nothing,
 * except addNewExecution, whose Integer result has the type of the executionId that
 * updateExecution, addNewExecutionDetail and updateExecutionDetail take.
 */
package com.adobe.qms.webservice;

public interface IQMSService {

    public String getAllMachines();

    public String getAllMachinesByBoolean(Boolean refresh);

    public String getJobsByJobType(String macAddress, String jobType);

    public void updateMachine(String macAddress, String userId,
	    String ipAddress, String machineOS, String machineName,
	    String teamName);
    
    public void updateMachineIp(String macAddress, String ipAddress, String machineOS, String machineName);

    public void addNewJob(String jobId, String jobTitle,
	    String userId, String macAddress, String content,
	    String comment, Integer timeout, String fileName,
	    String jobType, String lastStatus, String sortpattern,
	    String scheduleTime);

    public void addNewJobDetail(String jobId, Integer taskId,
	    Integer taskPriority);

    public Integer addNewExecution(String jobId);

    public void updateExecution(Integer executionId, String executionStatus,
	    String lastErrorMsg);

    public void updateJob(String jobId, String jobStatus, String lastErrorMsg);

    public void addNewExecutionDetail(Integer executionId, Integer taskId,
	    Integer taskPriority);

    public void updateExecutionDetail(Integer executionId, Integer taskId,
	    Integer taskPriority, String taskStatus, String errorMsg);

    public String getLatestMsg(Integer num);

    public String getAllPsfProductFeatures(Boolean refresh);

    public void addPsfProductFeature(String productName,
	    String productFeatureName);

    public String getUserProfile(String userId, Boolean rewrite);

    public String getProductTeamInfo(String teamName);
    
    /**
     * All addresses come in one string, unlike the String[] that UserService.syncUserMachines
     * takes.
     */
    public void syncUserMachines(String userId, String machineAddresses);
    
    public void updateProductTeam(String teamName, String managerId);
}
