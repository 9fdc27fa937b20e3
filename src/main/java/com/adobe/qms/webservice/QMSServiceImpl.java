/*
 * Web service operations that let remote agents and clients register machines, record jobs, their
 * task lists and executions, and read back generated XML listings. Read methods get a file path
 * from a service class and return the string that the inherited getStringByFile builds from that
 * file. Write methods look entities up through freshly created DAOs and change them inside a
 * Hibernate transaction. They then regenerate the affected XML with refresh set to true, so later
 * reads see the change, and most also push the entity through MessageService and log a text line
 * through MessageRepositoryService.
 */
package com.adobe.qms.webservice;

import com.adobe.qms.dao.Execution;
import com.adobe.qms.dao.ExecutionDAO;
import com.adobe.qms.dao.ExecutionDetail;
import com.adobe.qms.dao.ExecutionDetailDAO;
import com.adobe.qms.dao.ExecutionDetailId;
import com.adobe.qms.dao.Job;
import com.adobe.qms.dao.JobDAO;
import com.adobe.qms.dao.JobDetail;
import com.adobe.qms.dao.JobDetailDAO;
import com.adobe.qms.dao.JobDetailId;
import com.adobe.qms.dao.Machine;
import com.adobe.qms.dao.MachineDAO;
import com.adobe.qms.dao.ProductTeam;
import com.adobe.qms.dao.Task;
import com.adobe.qms.dao.TaskDAO;
import com.adobe.qms.dao.User;
import com.adobe.qms.dao.UserDAO;
import com.adobe.qms.message.MessageService;
import com.adobe.qms.service.JobService;
import com.adobe.qms.service.MachineService;
import com.adobe.qms.service.MessageRepositoryService;
import com.adobe.qms.service.PSFProductFeatureService;
import com.adobe.qms.service.ProductTeamService;
import com.adobe.qms.service.UserService;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.hibernate.Session;
import org.hibernate.Transaction;

public class QMSServiceImpl extends CommonService implements IQMSService
{
	public String getAllMachines()
	{
		// Passes refresh as false, the same flag that the write methods set to true after changing
		// a machine.
		return getAllMachinesByBoolean(false);
	}

	public String getAllMachinesByBoolean(Boolean refresh)
	{
		String filePath = MachineService.getMachinesXML(null, refresh);
		
		File file = new File(filePath);
		
		return getStringByFile(file);
	}

	public String getJobsByJobType(String macAddress, String jobType)
	{
		MachineDAO machineDAO = new MachineDAO();
		Machine machine = machineDAO.findById(macAddress);
		// An unknown MAC address yields null rather than an XML document, so callers must handle
		// null.
		if (machine == null)
		{
			return null;		
		}
		else
		{
			String filePath = JobService.getJobsXML(machine, jobType, null, false);		
			
			File file = new File(filePath);
			
			return getStringByFile(file);		
		}
	}

	/**
	 * Registers a machine or brings its owner, IP and team up to date. An unknown userId makes the
	 * call return without any change, and no transaction is opened when nothing differs.
	 */
	public void updateMachine(String macAddress, String userId, String ipAddress, String machineOS, String machineName, String teamName)
	{
		UserDAO userDAO = new UserDAO();
		User user = userDAO.findById(userId);
		
		if (user == null)
		{
			return;
		}
		
		MachineDAO machineDAO = new MachineDAO();
		Machine machine = machineDAO.findById(macAddress);
		
		Session s = null;
		Transaction tx = null;
		String newMessage = null;
		
		try
		{
			if (machine == null)
			{
				//new machine
				s = machineDAO.getSession();
				tx = s.beginTransaction();
				machine = new Machine(macAddress, user, ipAddress, machineOS, machineName);
				// A team name that does not resolve leaves the new machine without a team, and no
				// error is raised.
				ProductTeam pt = ProductTeamService.getProductTeamByTeamName(teamName);
				if (pt != null)
				{
					machine.setProductTeam(pt);
				}
				
				machineDAO.save(machine);
				tx.commit();
				
				// The message is only stored in the finally block, so it is still logged if a
				// later step, such as regenerating the XML, throws.
				newMessage = new StringBuilder("System: Received a new machine ").append(machineName).append(" with IP Address ").append(ipAddress).toString();

				MessageService.updateMachine(machine);
				MachineService.getMachinesXML(null, true);
			}
			else if (!(machine.getUser().getUserId().equals(userId)) ||
				   !(machine.getIpAddress().equals(ipAddress)) || 
				   (machine.getProductTeam() == null) || 
				   !(machine.getProductTeam().getTeamName().equals(teamName)))
			{
				//update machine
				s = machineDAO.getSession();
				// Reached when the stored owner, IP or team name differs from the reported one, or
				// when the machine has no team yet. A machine whose team name never resolves
				// therefore goes through this merge on every call. machineOS and machineName are
				// not compared or changed here.
				tx = s.beginTransaction();
				machine.setUser(user);
				machine.setIpAddress(ipAddress);
				ProductTeam pt = ProductTeamService.getProductTeamByTeamName(teamName);
				
				if (pt != null)
				{
					// When the team does not resolve, the machine keeps its existing team.
					machine.setProductTeam(pt);
				}
				machineDAO.merge(machine);
				tx.commit();
				
				MessageService.updateMachine(machine);
				
				newMessage = new StringBuilder("System: Update machine info of ")
						.append(machineName)
						.append("(")
						.append(ipAddress)
						.append(") ")
						.append("used by ")
						.append(userId).toString();
				
				MachineService.getMachinesXML(null, true);
			}
			
			// This runs after either branch and also when nothing changed, so the team's machine
			// XML is regenerated on every successful call for a machine that has a team.
			ProductTeam pt = machine.getProductTeam();
			
			if (pt != null)
			{
				
				ProductTeamService.getProductTeamMachinesXML(pt, null, true);
			}
		}
		catch (Exception e)
		{
			// tx is still null when neither branch ran, so there is nothing to roll back.
			if (tx != null)
			{
				tx.rollback();
			}
			throw e;
		}
		finally
		{
			if (s != null)
			{
				s.close();
			}
			
			// The log entry is written after the session is closed, whether or not the body
			// succeeded.
			if (newMessage != null)
			{
				MessageRepositoryService.addNewMsg(newMessage);
			}
			
		}
	}
	
	public void updateMachineIp(String macAddress, String ipAddress, String machineOS, String machineName)
	{
		MachineDAO machineDAO = new MachineDAO();
		Machine machine = machineDAO.findById(macAddress);
		if (machine == null)
		{
			// An unknown machine is registered under the user id "free" with an empty team name.
			// updateMachine returns early if no user "free" exists, so the machine is then not
			// stored.
			updateMachine(macAddress, "free", ipAddress, machineOS, machineName, "");
		}
		else if (!(machine.getIpAddress().equals(ipAddress)))
		{
			// Only an IP change is written for a known machine. OS and name changes are ignored.
			Transaction tx = machineDAO.getSession().beginTransaction();
			machine.setIpAddress(ipAddress);
			machineDAO.merge(machine);
			tx.commit();
			
			MessageService.updateMachine(machine);
			MessageRepositoryService.addNewMsg(new StringBuilder("System: Update machine ")
			.append(machineName).append(" with new IP ").append(ipAddress).toString());

			machineDAO.getSession().close();
			MachineService.getMachinesXML(null, true);
		}
		
	}

	/**
	 * Returns without storing anything when the user or the machine is unknown.
	 */
	public void addNewJob(String jobId, String jobTitle, String userId, String macAddress, String content, String comment, 
						 Integer timeout, String fileName, String jobType, String lastStatus, String sortpattern, String scheduleTime)
	{
		UserDAO userDAO = new UserDAO();
		User user = userDAO.findById(userId);

		if (user == null)
		{
			return;
		}
		
		MachineDAO machineDAO = new MachineDAO();
		Machine machine = machineDAO.findById(macAddress);
		if (machine == null)
		{
			return;
		}
		
		JobDAO jobDAO = new JobDAO();
		
		Date scheduleDate = null;
		try {
			// Text that does not match the pattern, such as a date without seconds, is printed as
			// a stack trace and replaced by the time the job is added.
			scheduleDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(scheduleTime);
		} catch (ParseException e) {
			e.printStackTrace();
			scheduleDate = new Date();
		}
		Job job = new Job(jobId, jobTitle, user, machine, scheduleDate, 
				new Date(), timeout, fileName, lastStatus, jobType, sortpattern);
		Transaction tx = jobDAO.getSession().beginTransaction();
		try
		{
			jobDAO.save(job);
			tx.commit();
		}
		catch (RuntimeException e)
		{
			// On failure the session is closed here before rethrowing. On success it is closed at
			// the end of the method.
			tx.rollback();
			jobDAO.getSession().close();
			throw e;
		}
		
		// Regenerates the owning machine's job XML for this job type, which is the file that
		// getJobsByJobType reads.
		JobService.getJobsXML(machine, jobType, null, true);
		MessageService.updateJob(job);
		MessageRepositoryService.addNewMsg(new StringBuilder("Machine(").append(machine.getMachineName())
				.append("): Added a new job ")
				.append(jobId).toString());
		
		jobDAO.getSession().close();
	}
	
	/**
	 * An unknown jobId is ignored. The status and error are set on the loaded entity before the
	 * transaction, and the merge writes them.
	 */
	public void updateJob(String jobId, String jobStatus, String lastErrorMsg)
	{
		JobDAO jobDAO = new JobDAO();
		Job job = jobDAO.findById(jobId);
		if (job == null)
		{
			return;
		}
		
		job.setLastStatus(jobStatus);
		job.setLastErrorMsg(lastErrorMsg);
		
		Transaction tx = jobDAO.getSession().beginTransaction();
		jobDAO.merge(job);
		tx.commit();
		
		JobService.getJobsXML(job.getMachine(), job.getJobType(), null, true);
		MessageService.updateJob(job);
		MessageRepositoryService.addNewMsg(new StringBuilder("Machine(").append(job.getMachine().getMachineName())
				.append("): Updated a job ")
				.append(jobId).toString());
		
		jobDAO.getSession().close();
	}
	
	/**
	 * Job details are keyed by job and priority. If the detail at that priority refers to a
	 * different Task object, it is re-pointed to the given task. If no detail exists, one is
	 * created. Otherwise nothing is written.
	 */
	public void addNewJobDetail(String jobId, Integer taskId, Integer taskPriority)
	{
		JobDAO jobDAO = new JobDAO();
		
		Job job = jobDAO.findById(jobId);
		if (job == null)
		{
			return;
		}
		
		TaskDAO taskDAO = new TaskDAO();
		
		Task task = taskDAO.findById(taskId);
		if (task == null)
		{
			return;
		}
		
		JobDetailId jobDetailId = new JobDetailId(job, taskPriority);
		
		JobDetailDAO jobDetailDAO = new JobDetailDAO();
		
		JobDetail jobDetail = jobDetailDAO.findById(jobDetailId);
		if ((jobDetail != null) && (jobDetail.getTask() != task))
		{
			Transaction tx = jobDetailDAO.getSession().beginTransaction();
			jobDetail.setTask(task);
			jobDetailDAO.merge(jobDetail);
			tx.commit();
			JobService.getJobsXML(job.getMachine(), job.getJobType(), null ,true);
		}
		else if (jobDetail == null)
		{
			Transaction tx = jobDetailDAO.getSession().beginTransaction();
			jobDetail = new JobDetail(jobDetailId, task);
			jobDetailDAO.save(jobDetail);
			tx.commit();
			JobService.getJobsXML(job.getMachine(), job.getJobType(), null, true);
		}
		
		jobDetailDAO.getSession().close();
	}
	
	/**
	 * Starts an execution of the job with status "started" and the current time. Returns null for
	 * an unknown job.
	 */
	public Integer addNewExecution(String jobId)
	{
		JobDAO jobDAO = new JobDAO();
		Job job = jobDAO.findById(jobId);
		if (job == null)
		{
			return null;
		}
		
		ExecutionDAO executionDAO = new ExecutionDAO();
		
		Execution execution = new Execution(job, new Date(), "started");
		
		Transaction tx = executionDAO.getSession().beginTransaction();
		executionDAO.save(execution);
		tx.commit();
		System.out.println(execution.getJob().getMachine().getAddress());
		

		MessageService.updateExecution(execution);
		MessageRepositoryService.addNewMsg(new StringBuilder("Machine(").append(job.getMachine().getMachineName())
				.append("): Executed a new execution of the job ")
				.append(jobId).toString());
		
		executionDAO.getSession().close();
		// The id is not passed to the Execution constructor, so it is the one assigned when the
		// entity was saved.
		return execution.getExecutionId();
	}
	
	
	/**
	 * Each call stamps the finish time with the current time, so repeated updates move it forward.
	 * An unknown id is ignored.
	 */
	public void updateExecution(Integer executionId, String executionStatus, String lastErrorMsg)
	{
		ExecutionDAO executionDAO = new ExecutionDAO();
		
		Execution execution = executionDAO.findById(executionId);
		if (execution == null)
		{
			return;
		}
		
		execution.setErrorMsg(lastErrorMsg);
		execution.setStatus(executionStatus);
		execution.setFinishTime(new Date());
		
		Transaction tx = executionDAO.getSession().beginTransaction();
		executionDAO.merge(execution);
		tx.commit();
		
		
		MessageService.updateExecution(execution);
		MessageRepositoryService.addNewMsg(new StringBuilder("Machine(").append(execution.getJob().getMachine().getMachineName())
				.append("): Updated a execution of the job ")
				.append(execution.getJob().getJobId()).toString());
		
		executionDAO.getSession().close();
		
		
		
	}
	
	/**
	 * Records that a task at a given priority has started within an execution. Unlike the job and
	 * execution methods, this method does not regenerate XML or log a message.
	 */
	public void addNewExecutionDetail(Integer executionId, Integer taskId, Integer taskPriority)
	{
		ExecutionDAO executionDAO = new ExecutionDAO();
		
		Execution execution = executionDAO.findById(executionId);
		if (execution == null)
		{
			return;
		}
		
		TaskDAO taskDAO = new TaskDAO();
		
		Task task = taskDAO.findById(taskId);
		if (task == null)
		{
			return;
		}
		
		ExecutionDetailId executionDetailId = new ExecutionDetailId(execution, taskPriority);
				
		ExecutionDetailDAO executionDetailDAO = new ExecutionDetailDAO();
				
		ExecutionDetail executionDetail = executionDetailDAO.findById(executionDetailId);
		// A detail that already exists at this priority is left untouched, so a repeated start
		// keeps the original start time and status.
		if (executionDetail != null)
		{
			return;

		}
		
		Transaction tx = executionDetailDAO.getSession().beginTransaction();
			
		executionDetail = new ExecutionDetail(executionDetailId, task, new Date(), "started");
		executionDetailDAO.save(executionDetail);
		tx.commit();
		
		executionDetailDAO.getSession().close();
	}
	
	
	
	/**
	 * Only updates a detail that addNewExecutionDetail already created. An unknown execution, task
	 * or detail makes the call do nothing. The detail's task is replaced by the given one.
	 */
	public void updateExecutionDetail(Integer executionId, Integer taskId, Integer taskPriority, String taskStatus, String errorMsg)
	{
		ExecutionDAO executionDAO = new ExecutionDAO();
		
		Execution execution = executionDAO.findById(executionId);
		if (execution == null)
		{
			return;
		}
		
		TaskDAO taskDAO = new TaskDAO();
		
		Task task = taskDAO.findById(taskId);
		if (task == null)
		{
			return;
		}
		
		ExecutionDetailId executionDetailId = new ExecutionDetailId(execution, taskPriority);
				
		ExecutionDetailDAO executionDetailDAO = new ExecutionDetailDAO();
				
		ExecutionDetail executionDetail = executionDetailDAO.findById(executionDetailId);
		
		if (executionDetail == null)
		{
			return;
		}
		
		Transaction tx = executionDetailDAO.getSession().beginTransaction();
		executionDetail.setTask(task);
		executionDetail.setFinishTime(new Date());
		executionDetail.setStatus(taskStatus);
		executionDetail.setErrorMsg(errorMsg);
		executionDetailDAO.merge(executionDetail);
		tx.commit();
		
		executionDetailDAO.getSession().close();
	}
	
	public String getLatestMsg(Integer num)
	{
		// num is passed through unchanged, and its interpretation is left to
		// MessageRepositoryService.
		return MessageRepositoryService.getLatestMsg(num);	
	}
	

	public String getAllPsfProductFeatures(Boolean refresh)
	{
		String filePath = PSFProductFeatureService.getPsfProductsXML(null, refresh);		
		
		File file = new File(filePath);
		
		return getStringByFile(file);
	}

	public void addPsfProductFeature(String product, String feature)
	{
		PSFProductFeatureService.addPsfProductFeature(product, feature);
	}
	
	/**
	 * The refresh flag is passed through, so callers decide whether the profile XML is regenerated
	 * before it is read.
	 */
	public String getUserProfile(String userId, Boolean refresh)
	{
		String filePath = UserService.getUserProfileXML(userId, null, refresh);			
		File file = new File(filePath);		
		return getStringByFile(file);
	}

	/**
	 * This overload takes the team name, while updateMachine passes a ProductTeam object. A null
	 * path is returned to the caller as null.
	 */
	public String getProductTeamInfo(String teamName) {
		String filePath = ProductTeamService.getProductTeamMachinesXML(teamName, null, false);
		if (filePath == null)
		{
			return null;
		}
		else
		{
			File file = new File(filePath);		
			return getStringByFile(file);
		}
	}
	
	/**
	 * Splits on semicolons, so "m1;m2;" gives ["m1", "m2"] because trailing empty entries are
	 * dropped, while "" gives a single empty entry.
	 */
	public void syncUserMachines(String userId, String machines)
	{
		UserService.syncUserMachines(userId, machines.split(";"));
	}
	
	/**
	 * Delegates to addProductTeam, so this method's effect on an existing team is whatever that
	 * method does.
	 */
	public void updateProductTeam(String teamName, String managerId)
	{
		ProductTeamService.addProductTeam(teamName, managerId);
	}
}
