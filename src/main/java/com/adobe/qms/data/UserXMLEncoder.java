package com.adobe.qms.data;

import com.adobe.qms.dao.Machine;
import com.adobe.qms.dao.MachineList;
import com.adobe.qms.dao.ProductTeam;
import com.adobe.qms.dao.User;
import com.adobe.qms.service.MachineComparator;
import com.adobe.qms.service.MachineListComparator;
import com.adobe.qms.service.UserService;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;
import java.util.Collections;
import java.util.List;

import org.w3c.dom.Element;

/**
 * the class is to write User Profile
 */
public class UserXMLEncoder extends XMLEncoder{
	/**
	 * Constructor.
	 * @param writer the Writer instance.
	 */
	public UserXMLEncoder(Writer writer){
		super(writer);
	}
	
	/**
	 * Constructor.
	 * @param os the OutputStream instance.
	 */
	public UserXMLEncoder(OutputStream os){
		super(os);
	}
	
	/**
	 * Write user info to xml
	 * @param user current user
	 * @throws IOException
	 */
	public void writeUserProfile(User user) throws IOException{
		Element userNode = document.createElement("user");
		userNode.setAttribute("userId", user.getUserId());
		
		ProductTeam pt = user.getProductTeam();
		// teamName is left out for a user without a product team.
		if (pt != null)
			userNode.setAttribute("teamName", pt.getTeamName());
		
		// The list is sorted in place with MachineListComparator. A null list skips sorting and
		// yields an empty machines element.
		List<MachineList> machineLists = UserService.getMachineListByUser(user);
		if (machineLists != null)
			Collections.sort(machineLists, new MachineListComparator());
		Element machinesNode = getMachinesElement(machineLists);
		userNode.appendChild(machinesNode);
		
		// pt may still be null at this call. A null result skips sorting.
		List<Machine> machines = UserService.getElseMachinesOfTeamByUser(pt, user);
		if (machines != null)
			Collections.sort(machines, new MachineComparator());
		userNode.appendChild(getElseMachinesElement(machines));
		
		document.appendChild(userNode);
		this.flushWriter();
	}
	
	/**
	 * Construct machines element
	 * @param machineLists
	 * @return Element machines element
	 * @throws IOException
	 */
	public Element getMachinesElement(List<MachineList> machineLists) throws IOException
	{
		Element machinesNode = document.createElement("machines");
		
		if (machineLists == null)
			return machinesNode;
		
		// Each MachineList entry contributes the one Machine it refers to, in sorted list order.
		for(MachineList ml:machineLists){
			Machine machine = ml.getMachine();
			machinesNode.appendChild(getMachineElement(machine));
		}
		
		return machinesNode;
	}
	
	/**
	 * Construct machines else team of the user element
	 * @param machines
	 * @return Element machines element
	 * @throws IOException
	 */
	public Element getElseMachinesElement(List<Machine> machines) throws IOException
	{
		// A null list yields an empty elseTeamMachines element rather than failing.
		Element machinesNode = document.createElement("elseTeamMachines");
		
		if (machines == null)
			return machinesNode;
		
		for(Machine machine:machines)
			machinesNode.appendChild(getMachineElement(machine));
		
		return machinesNode;
	}
	
	/**
	 * Construct individual machine element
	 * @param machine
	 * @return Element machine element
	 * @throws IOException
	 */
	private Element getMachineElement(Machine machine) throws IOException
	{
		Element machineNode = document.createElement("machine");
		// The address is lowercased, so getAddress() and getUser() must both be non-null for every
		// machine written.
		machineNode.setAttribute("address", machine.getAddress().toLowerCase());
		machineNode.setAttribute("ipAddress", machine.getIpAddress());
		machineNode.setAttribute("userId", machine.getUser().getUserId());
		machineNode.setAttribute("osType", machine.getOsType());
		machineNode.setAttribute("machineName", machine.getMachineName());
		machineNode.setAttribute("modelName", machine.getModelName());
		
		return machineNode;
	}
}
