package com.adobe.qms.data;

import com.adobe.qms.dao.Execution;
import com.adobe.qms.dao.ExecutionDAO;
import com.adobe.qms.dao.Job;
import com.adobe.qms.dao.JobDAO;
import com.adobe.qms.dao.JobDetail;
import com.adobe.qms.dao.Machine;
import com.adobe.qms.service.JobDetailComparator;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.w3c.dom.Element;

/**
 * <P> <code>JobXMLEncoder</code> class is to encode job items to
 * XML documents;
 * </P>
 */
public class JobXMLEncoder extends XMLEncoder{
	/**
	 * Constructor.
	 * @param writer the Writer instance.
	 */
	public JobXMLEncoder(Writer writer){
		super(writer);
	}
	
	/**
	 * Constructor.
	 * @param os the OutputStream instance.
	 */
	public JobXMLEncoder(OutputStream os){
		super(os);
	}
	
	/**
	 * the part of xml document.
	 * @param machine Current Machine.
	 * @param jobType the job type.
	 * @throws IOException
	 */
	public void writeJobs(Machine machine, String jobType) 
			throws IOException{
		// get the jobs
		JobDAO jobDAO = new JobDAO();
		// get latest 5 jobs based on current machine and job type
		List<Job> jobList = jobDAO.findLatestJobByJobType(machine.getAddress(), jobType, 5);
		// targetMachine and jobType are set on the root even when no jobs are found.
		Element jobsNode = getJobsElement(jobList, jobType);
		jobsNode.setAttribute("targetMachine", machine.getAddress());
		jobsNode.setAttribute("jobType", jobType);
		document.appendChild(jobsNode);
		this.flushWriter();
	
	}

	
	/**
	 * the part of xml document.
	 * @param jobList
	 * @return Element.
	 * @throws IOException
	 */
	private Element getJobsElement(List<Job> jobList, String jobType) 
			throws IOException
	{
		Element jobsNode = document.createElement("jobs");
		
		// A null job list yields an empty jobs element instead of failing.
		if(jobList == null)
			return jobsNode;
		
		for(Job job:jobList)
			jobsNode.appendChild(getJobElement(job,jobType));
		
		return jobsNode;
	}
	
	/**
	 * the part of xml document.
	 * @param job
	 * @return Element.
	 * @throws IOException
	 */
	private Element getJobElement(Job job, String jobType) 
			throws IOException
	{
		Element jobNode = document.createElement("job");
		jobNode.setAttribute("jobId", job.getJobId());
		jobNode.setAttribute("jobTitle", job.getJobTitle());
		jobNode.setAttribute("userId", job.getUser().getUserId());
		// These three values are written with toString, so each must be non-null. Their text form
		// depends on their runtime type, not on a date pattern.
		jobNode.setAttribute("scheduleTime", job.getScheduleTime().toString());
		jobNode.setAttribute("receivedTime", job.getReceivedTime().toString());
		jobNode.setAttribute("targetMachine", job.getMachine().getAddress());
		jobNode.setAttribute("comment", job.getComment());
		jobNode.setAttribute("timeout", job.getTimeout().toString());
		jobNode.setAttribute("lastStatus", job.getLastStatus());
		jobNode.setAttribute("lastErrorMsg", job.getLastErrorMsg());
		jobNode.setAttribute("jobType",job.getJobType());
		jobNode.setAttribute("sortpattern",job.getSortpattern());
		
		// The detail set is copied into a list so it can be sorted. Tasks are written in
		// JobDetailComparator order.
		List<JobDetail> jobDetailList = new ArrayList<JobDetail>(job.getJobDetails());
		
		JobDetailComparator jobDetailComparator = new JobDetailComparator();
		Collections.sort(jobDetailList,jobDetailComparator);
		
		for(JobDetail jobDetail:jobDetailList)
		{
			jobNode.appendChild(getJobDetailElement(jobDetail));
		}
		
		// get execution info
		ExecutionDAO executionDAO = new ExecutionDAO();
		// get latest 5 executions based on current job
		List<Execution> executionList = executionDAO.findLatestExecutionByJob(job.getJobId(), 5);
		// Execution elements always follow all task elements inside a job.
		for(Execution execution:executionList)
		{
			jobNode.appendChild(getExecutionElement(execution));
		}
		return jobNode;
	}
	
	/**
	 * the part of xml document.
	 * @param jobDetail
	 * @return Element.
	 * @throws IOException
	 */
	private Element getJobDetailElement(JobDetail jobDetail) 
			throws IOException
	{
		Element taskNode = document.createElement("task");
		// Each detail's id and sequence must be non-null.
		taskNode.setAttribute("taskSequence", jobDetail.getId().getSequence().toString());
		taskNode.setAttribute("taskName", jobDetail.getTask().getTaskName());
		taskNode.setAttribute("taskDesc", jobDetail.getTask().getTaskDesc());

		return taskNode;
	}
	
	/**
	 * the part of xml document.
	 * @param execution
	 * @return Element.
	 * @throws IOException
	 */
	private Element getExecutionElement(Execution execution)
			throws IOException
	{
		Element executionNode = document.createElement("execution");
		executionNode.setAttribute("executionId", execution.getExecutionId().toString());
		executionNode.setAttribute("jobId", execution.getJob().getJobId());
		executionNode.setAttribute("startTime", execution.getStartTime().toString());
		// An execution that has not finished gets a fixed all-zero timestamp, so the finishTime
		// attribute is always present.
		if (execution.getFinishTime() == null)
			executionNode.setAttribute("finishTime", "0000-00-00 00:00:00");
		else
			executionNode.setAttribute("finishTime", execution.getFinishTime().toString());
		executionNode.setAttribute("status", execution.getStatus());
		executionNode.setAttribute("errorMsg", execution.getErrorMsg());
		return executionNode;
	}
}
