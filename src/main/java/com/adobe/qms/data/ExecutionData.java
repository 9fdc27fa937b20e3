/*
 * Carries one execution to clients as plain serializable fields: its id, its job, status, error
 * text and both times. The constructor turns the times into strings with JobData's formatter, so
 * receivers need no date handling.
 */
package com.adobe.qms.data;

import java.io.Serializable;
import java.util.Date;

/**
 * Serializable view of an execution. Both times are held as strings formatted like JobData's.
 */
public class ExecutionData implements Serializable{

	private Integer executionId;
	
	private JobData jobData;
	
	private String startTime;
	
	private String finishTime;
	
	private String status;
	
	private String errorMsg;
	
	public ExecutionData (){
		
	}
	
	/**
	 * A missing finish time (the execution still runs) is stored as an empty string.
	 */
	public ExecutionData (Integer executionId,
					JobData jobData,
					Date startTime,
					Date finishTime,
					String status,
					String errorMsg){
		this.executionId = executionId;
		this.jobData = jobData;
		// The start time has no null branch, so callers must pass one; it comes out in the
		// yyyy-MM-dd HH:mm:ss form that the feed test matches.
		this.startTime = JobData.sdf.get().format(startTime);
		if(finishTime == null)
			this.finishTime = "";
		else
			this.finishTime = JobData.sdf.get().format(finishTime);
		this.status = status;
		this.errorMsg = errorMsg;
	}

	public Integer getExecutionId() {
		return executionId;
	}

	public void setExecutionId(Integer executionId) {
		this.executionId = executionId;
	}

	public JobData getJobData() {
		return jobData;
	}

	public void setJobData(JobData jobData) {
		this.jobData = jobData;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getFinishTime() {
		return finishTime;
	}

	public void setFinishTime(String finishTime) {
		this.finishTime = finishTime;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}
}
