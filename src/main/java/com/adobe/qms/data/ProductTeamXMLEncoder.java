package com.adobe.qms.data;

import com.adobe.qms.dao.Machine;
import com.adobe.qms.dao.ProductTeam;
import com.adobe.qms.service.MachineComparator;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.w3c.dom.Element;

/**
 * the class is to write ProductMachineProfile
 */
public class ProductTeamXMLEncoder extends XMLEncoder{
	/**
	 * Constructor.
	 * @param writer the Writer instance.
	 */
	public ProductTeamXMLEncoder(Writer writer){
		super(writer);
	}
	
	/**
	 * Constructor.
	 * @param os the OutputStream instance.
	 */
	public ProductTeamXMLEncoder(OutputStream os){
		super(os);
	}
	
	/**
	 * Write product machine profile to xml document
	 * @param pt appropriate ProductTeam
	 * @throws IOException
	 */
	public void writeProductMachineProfile(ProductTeam pt) throws IOException
	{
		// productTeam is the document root, and its only child is the machines element.
		Element ptNode = document.createElement("productTeam");
		ptNode.setAttribute("teamName", pt.getTeamName());
		ptNode.setAttribute("managerName", pt.getManagerName());
		
		// The team's machines are copied into a list so they can be sorted without touching the
		// team's collection. Output order follows MachineComparator.
		List<Machine> machines = new ArrayList<Machine>(pt.getMachines());
		Collections.sort(machines, new MachineComparator());
		Element machinesNode = getMachinesElement(machines);
		ptNode.appendChild(machinesNode);
		
		document.appendChild(ptNode);
		this.flushWriter();
	}
	
	/**
	 *  Construct machines element
	 * @param machines
	 * @return Element machines element
	 * @throws IOException
	 */
	public Element getMachinesElement(List<Machine> machines) throws IOException
	{
		// Machines are written in the order given. Callers that want sorted output sort first, as
		// writeProductMachineProfile does.
		Element machinesNode = document.createElement("machines");
		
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
		// The address is lowercased, so it must be non-null, and every machine must have a user.
		machineNode.setAttribute("address", machine.getAddress().toLowerCase());
		machineNode.setAttribute("ipAddress", machine.getIpAddress());
		machineNode.setAttribute("userId", machine.getUser().getUserId());
		machineNode.setAttribute("osType", machine.getOsType());
		machineNode.setAttribute("machineName", machine.getMachineName());
		machineNode.setAttribute("modelName", machine.getModelName());
		
		return machineNode;
	}
}
