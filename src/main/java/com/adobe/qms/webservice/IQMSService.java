package com.adobe.qms.webservice;

public interface IQMSService {

    public String getAllMachines();

    public String getAllMachinesByBoolean(Boolean updateImg);

    public String getJobsByJobType(String jobType, String productTeam);

    public void updateMachine(String machineName, String productTeam,
	    String username, String machineAddress, String ipAddress,
	    String macros);
    
    public void updateMachineIp(String machineName, String username, String machineAddress, String ipAddress);

    public void addNewJob(String jobName, String productName,
	    String mainVersion, String minorVersion, String platform,
	    String language, Integer testPriority, String certLevel,
	    String productTeam, String jobOwner, String productFeature,
	    String jobFolderLocation);

    public void addNewJobDetail(String jobName, Integer tcId,
	    Integer tcVersionNum);

    public Integer addNewExecution(String jobName);

    public void updateExecution(Integer executionId, String status,
	    String executionLogDir);

    public void updateJob(String jobName, String status, String queue);

    public void addNewExecutionDetail(Integer executionId, Integer tcId,
	    Integer tcVersionNum);

    public void updateExecutionDetail(Integer executionId, Integer tcId,
	    Integer tcVersionNum, String status, String comment);

    public String getLatestMsg(Integer tcId);

    public String getAllPsfProductFeatures(Boolean latestBuild);

    public void addPsfProductFeature(String productName,
	    String productFeatureName);

    public String getUserProfile(String userId, Boolean rewrite);

    public String getProductTeamInfo(String teamName);
    
    public void syncUserMachines(String userId, String machineAddresses);
    
    public void updateProductTeam(String teamName, String xmlString);
}
