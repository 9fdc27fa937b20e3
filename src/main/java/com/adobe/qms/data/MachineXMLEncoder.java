package com.adobe.qms.data;

import com.adobe.qms.dao.Machine;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;
import java.util.List;

import org.w3c.dom.Element;

/**
 * the class is to write list of machine to xml
 */
public class MachineXMLEncoder extends XMLEncoder{
	/**
	 * Constructor.
	 * @param writer the Writer instance.
	 */
	public MachineXMLEncoder(Writer writer){
		super(writer);
	}
	
	/**
	 * Constructor.
	 * @param os the OutputStream instance.
	 */
	public MachineXMLEncoder(OutputStream os){
		super(os);
	}
	
	/**
	 * Write list of user machines to the xml document
	 * @param machines list of user machines
	 * @throws IOException
	 */
	public void writeMachines(List<Machine> machines) throws IOException
	{
		// The machines element becomes the document root, so writeMachines can run only once per
		// encoder.
		Element machinesNode = getMachinesElement(machines);
		document.appendChild(machinesNode);
		this.flushWriter();
	}
	
	/**
	 * Construct list of user machines element
	 * @param machines list of user machines
	 * @return Element list of user machines element
	 * @throws IOException
	 */
	public Element getMachinesElement(List<Machine> machines) throws IOException
	{
		// Only builds the element, in list order; it neither attaches nor flushes it. A null list
		// throws.
		Element machinesNode = document.createElement("machines");
		
		for(Machine machine:machines)
			machinesNode.appendChild(getMachineElement(machine));
		
		return machinesNode;
	}
	
	/**
	 * Construct an element of user's machine
	 * @param machine user's machine
	 * @return Element user's machine element
	 * @throws IOException
	 */
	private Element getMachineElement(Machine machine) throws IOException
	{
		Element machineNode = document.createElement("machine");
		// The address is lowercased for output, so getAddress() and getUser() must be non-null.
		// The other fields are copied as they are.
		machineNode.setAttribute("address", machine.getAddress().toLowerCase());
		machineNode.setAttribute("ipAddress", machine.getIpAddress());
		machineNode.setAttribute("userId", machine.getUser().getUserId());
		machineNode.setAttribute("osType", machine.getOsType());
		machineNode.setAttribute("machineName", machine.getMachineName());
		machineNode.setAttribute("modelName", machine.getModelName());
		
		return machineNode;
	}
}
