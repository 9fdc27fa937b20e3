/*
 * JPA entity for a job sent to a machine on behalf of a user. It holds the title, schedule and
 * receipt times, timeout, file name, type, sort pattern, comment, content and the status and error
 * of its last run. Its string id is assigned by the caller, not generated. The job's task steps
 * are JobDetail rows whose embedded key holds the job, which jobDetails maps through the path
 * id.job.
 */
package com.adobe.qms.dao;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;

@Entity
public class Job {

	/**
	 * Assigned, not generated, so it must be set through the constructor or setJobId before the
	 * job is saved.
	 */
	@Id
	private String jobId;

	private String jobTitle;

	@ManyToOne
	@JoinColumn(name = "userId")
	private User user;

	@ManyToOne
	@JoinColumn(name = "address")
	private Machine machine;

	private Date scheduleTime;

	private Date receivedTime;

	private Integer timeout;

	private String fileName;

	private String lastStatus;

	private String jobType;

	private String sortpattern;

	private String comment;

	private String content;

	private String lastErrorMsg;

	/**
	 * Inverse side: JobDetail's embedded id owns the jobId column, so entries are stored by saving
	 * JobDetail rows, not by adding to this set.
	 */
	@OneToMany(mappedBy = "id.job")
	private Set<JobDetail> jobDetails = new HashSet<JobDetail>(0);

	public Job() {
	}

	/**
	 * comment, content and lastErrorMsg are left null by this constructor and can only be filled
	 * in later through their setters.
	 */
	public Job(String jobId, String jobTitle, User user, Machine machine, Date scheduleTime, Date receivedTime,
			Integer timeout, String fileName, String lastStatus, String jobType, String sortpattern) {
		this.jobId = jobId;
		this.jobTitle = jobTitle;
		this.user = user;
		this.machine = machine;
		this.scheduleTime = scheduleTime;
		this.receivedTime = receivedTime;
		this.timeout = timeout;
		this.fileName = fileName;
		this.lastStatus = lastStatus;
		this.jobType = jobType;
		this.sortpattern = sortpattern;
	}

	public String getJobId() {
		return jobId;
	}

	public void setJobId(String jobId) {
		this.jobId = jobId;
	}

	public String getJobTitle() {
		return jobTitle;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public Machine getMachine() {
		return machine;
	}

	public void setMachine(Machine machine) {
		this.machine = machine;
	}

	public Date getScheduleTime() {
		return scheduleTime;
	}

	public Date getReceivedTime() {
		return receivedTime;
	}

	public void setReceivedTime(Date receivedTime) {
		this.receivedTime = receivedTime;
	}

	public Integer getTimeout() {
		return timeout;
	}

	public void setTimeout(Integer timeout) {
		this.timeout = timeout;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getLastStatus() {
		return lastStatus;
	}

	public void setLastStatus(String lastStatus) {
		this.lastStatus = lastStatus;
	}

	public String getJobType() {
		return jobType;
	}

	public void setJobType(String jobType) {
		this.jobType = jobType;
	}

	public String getSortpattern() {
		return sortpattern;
	}

	public void setSortpattern(String sortpattern) {
		this.sortpattern = sortpattern;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	/**
	 * content has a setter but no getter in this class, so code here can only write it.
	 */
	public void setContent(String content) {
		this.content = content;
	}

	public String getLastErrorMsg() {
		return lastErrorMsg;
	}

	public void setLastErrorMsg(String lastErrorMsg) {
		this.lastErrorMsg = lastErrorMsg;
	}

	public Set<JobDetail> getJobDetails() {
		return jobDetails;
	}
}
