package com.adobe.qms.data;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Serializable view of a job. Both times are held as preformatted strings, not dates.
 */
public class JobData implements Serializable{

	private String jobId;
	
	private String jobTitle;
	
	private String userId;
	
	private MachineData machineData;
	
	private String receivedTime;
	
	private String comment;
	
	private String lastStatus;
	
	private String lastErrorMsg;
	
	private String jobType;
	
	private String sortpattern;
	
	private String scheduleTime;
	
	/**
	 * 24-hour timestamp pattern used for receivedTime and scheduleTime, e.g. a quarter past two in
	 * the afternoon appears as 14:15:00 after the date.
	 */
	public static String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
	
	public static ThreadLocal<SimpleDateFormat> sdf = ThreadLocal.withInitial(() -> new SimpleDateFormat(DATE_FORMAT));
	
	/**
	 * Leaves every field null, including both time strings.
	 */
	public JobData (){
		
	}
	
	/**
	 * Dates are formatted once here. The setters later take strings as given, with no parsing or
	 * check against DATE_FORMAT.
	 */
	public JobData (String jobId,
					String jobTitle,
					String userId,
					MachineData machineData,
					Date receivedTime,
					String comment,
					String lastStatus,
					String lastErrorMsg,
					String jobType,
					String sortpattern,
					Date scheduleTime){
		super();
		this.jobId = jobId;
		this.jobTitle = jobTitle;
		this.userId = userId;
		this.machineData = machineData;
		// receivedTime must not be null, since formatting a null date throws. Only scheduleTime
		// has a fallback.
		this.receivedTime = sdf.get().format(receivedTime);
		this.comment = comment;
		this.lastStatus = lastStatus;
		this.lastErrorMsg = lastErrorMsg;
		this.jobType = jobType;
		this.sortpattern = sortpattern;
		// A missing schedule time is stored as an empty string rather than null, so
		// getScheduleTime returns a string for objects built here.
		if(scheduleTime == null)
			this.scheduleTime = "";
		else
			this.scheduleTime = sdf.get().format(scheduleTime);
	}
	
	/**
	 * @return the jobId
	 */
	public String getJobId() {
		return jobId;
	}

	/**
	 * @param jobId the jobId to set
	 */
	public void setJobId(String jobId) {
		this.jobId = jobId;
	}

	/**
	 * @return the jobTitle
	 */
	public String getJobTitle() {
		return jobTitle;
	}

	/**
	 * @param jobTitle the jobTitle to set
	 */
	public void setJobTitle(String jobTitle) {
		this.jobTitle = jobTitle;
	}

	/**
	 * @return the userId
	 */
	public String getUserId() {
		return userId;
	}

	/**
	 * @param userId the userId to set
	 */
	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * @return the machineData
	 */
	public MachineData getMachineData() {
		return machineData;
	}

	/**
	 * @param machineData the machineData to set
	 */
	public void setMachineData(MachineData machineData) {
		this.machineData = machineData;
	}

	/**
	 * @return the receivedTime
	 */
	public String getReceivedTime() {
		return receivedTime;
	}

	/**
	 * @param receivedTime the receivedTime to set
	 */
	public void setReceivedTime(String receivedTime) {
		this.receivedTime = receivedTime;
	}

	/**
	 * @return the comment
	 */
	public String getComment() {
		return comment;
	}

	/**
	 * @param comment the comment to set
	 */
	public void setComment(String comment) {
		this.comment = comment;
	}

	/**
	 * @return the lastStatus
	 */
	public String getLastStatus() {
		return lastStatus;
	}

	/**
	 * @param lastStatus the lastStatus to set
	 */
	public void setLastStatus(String lastStatus) {
		this.lastStatus = lastStatus;
	}

	/**
	 * @return the lastErrorMsg
	 */
	public String getLastErrorMsg() {
		return lastErrorMsg;
	}

	/**
	 * @param lastErrorMsg the lastErrorMsg to set
	 */
	public void setLastErrorMsg(String lastErrorMsg) {
		this.lastErrorMsg = lastErrorMsg;
	}

	/**
	 * @return the jobType
	 */
	public String getJobType() {
		return jobType;
	}

	/**
	 * @param jobType the jobType to set
	 */
	public void setJobType(String jobType) {
		this.jobType = jobType;
	}

	/**
	 * @return the sortpattern
	 */
	public String getSortpattern() {
		return sortpattern;
	}

	/**
	 * @param sortpattern the sortpattern to set
	 */
	public void setSortpattern(String sortpattern) {
		this.sortpattern = sortpattern;
	}

	/**
	 * @return the scheduleTime
	 */
	public String getScheduleTime() {
		return scheduleTime;
	}

	/**
	 * @param scheduleTime the scheduleTime to set
	 */
	public void setScheduleTime(String scheduleTime) {
		this.scheduleTime = scheduleTime;
	}

	
}
