package com.adobe.qms.data;

import com.adobe.qms.dao.AutoMachine;
import com.adobe.qms.dao.AutoMachineImage;
import com.adobe.qms.dao.AutoMachineOs;
import com.adobe.qms.dao.AutoSwEnvironment;
import com.adobe.qms.service.AutoMachineService;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * the class can be used to generate the XML of the Auto machines.
 */
public class AutoMachineXMLEncoder extends XMLEncoder{
	/**
	 * Shared pattern for every date attribute in this encoder. It holds year, month and day only,
	 * with no time of day.
	 */
	public static String DATE_FORMAT = "yyyy-MM-dd";
	
	public static ThreadLocal<SimpleDateFormat> sdf = ThreadLocal.withInitial(() -> new SimpleDateFormat(DATE_FORMAT));
	
	/**
	 * Constructor.
	 * @param writer the Writer instance.
	 */
	public AutoMachineXMLEncoder(Writer writer){
		super(writer);
	}
	
	/**
	 * Constructor.
	 * @param os the OutputStream instance.
	 */
	public AutoMachineXMLEncoder(OutputStream os){
		super(os);
	}
	
	/**
	 * the part of xml document; the schedule covers one month from today.
	 * @param ams the Auto Machines.
	 * @param timeLength unused; the length is always one month.
	 * @throws IOException
	 */
	public void writeAutoMachines(List<AutoMachine> ams,Integer timeLength) throws IOException{
		Element amsNode = document.createElement("AutoMachines");
		// The window starts at the current moment in the default time zone and calendar.
		Calendar calendar = Calendar.getInstance();
		calendar.setFirstDayOfWeek(Calendar.MONDAY);
		Date startDate = calendar.getTime();
		amsNode.setAttribute("startDate", sdf.get().format(startDate));
		// The end is one calendar month later, so the window length varies. Starting on the 31st
		// of a month that is followed by a 30-day month, the end is clamped to the 30th.
		calendar.add(Calendar.MONTH,1);
		Date endDate = calendar.getTime();
		// Whole days between the two instants, truncated. For example, 30 days is 2,592,000,000 ms
		// / 86,400,000 = 30. If daylight saving takes an hour out of the span, the quotient is
		// 29.96, so 29 days are scheduled.
		Long lengthLong = (endDate.getTime()-startDate.getTime())/(1000*3600*24);
		Integer daysLength = lengthLong.intValue();
		amsNode.setAttribute("endDate",sdf.get().format(endDate));
		for(AutoMachine am:ams)
			amsNode.appendChild(getAmElement(am,daysLength));
		document.appendChild(amsNode);
		this.flushWriter();
	}
	
	/**
	 * the part of xml document.
	 * @param am The Auto Machine.
	 * @param timeLength the number of days to schedule, starting today.
	 * @return the AutoMachine Element.
	 * @throws IOException
	 */
	private Element getAmElement(AutoMachine am,Integer timeLength) throws IOException{
		Element amNode = document.createElement("AutoMachine");
		amNode.setAttribute("name", 
				am.getMachine().getMachineName());
		amNode.setAttribute("model", am.getAutoMachineModel().getModel());
		amNode.setAttribute("osCategory", am.getAutoMachineModel().getOsCategory());
		Calendar calendar = Calendar.getInstance();
		calendar.setFirstDayOfWeek(Calendar.MONDAY);
		// rotation of images already used, per OS type
		Map<String,LinkedList> hmlists = new HashMap<String,LinkedList>();
		// One pass per day, starting today. The calendar advances at the end of every pass,
		// including days that have no OS type.
		for(Integer i = 0;i<timeLength;i++){
			Date scheduleDate = calendar.getTime();
			LinkedList<AutoMachineImage> list = null;
			AutoMachineImage ami = null;
			// A day without an OS type produces no task and leaves the rotation untouched.
			String osType = AutoMachineService.getOsTypeByScheduleDate(am, scheduleDate);
			if(osType != null){
				list = hmlists.get(osType);
				// This is the first day for this OS type, so the rotation starts with the image
				// the service picks for the machine and type. Without one, the type starts again
				// on its next day.
				if(list == null){
					ami = AutoMachineService.getAutoMachineImageByOsType(am, osType);
					list = new LinkedList<AutoMachineImage>();
					list.addLast(ami);
					if(ami != null)
						hmlists.put(osType,list);
				}
				else{
					// On later days, step to the OS after the one last used and take that model's
					// image for it. If this lands on the image the rotation began with, the head
					// moves to the tail, so the list cycles instead of growing. A day without the
					// model's image leaves the rotation as it is.
					AutoMachineImage lastAmi = list.getLast();
					AutoMachineOs amo = AutoMachineService.getNextAMOs(lastAmi.getAutoMachineOs());
					ami = AutoMachineService.getSuitableImage(lastAmi.getAutoMachineModel().getModelId(), amo.getOsId());
					AutoMachineImage firstAmi = list.getFirst();
					if(ami != null && ami.getImageId() == firstAmi.getImageId())
						list.addLast(list.removeFirst());
					else if(ami != null) list.addLast(ami);	
				}
				// A ScheduleTask is written only when the day has both an image and a software
				// environment.
				if(ami != null){
					AutoSwEnvironment ase = AutoMachineService.getAutoSwEnvironmentByDate(am, scheduleDate);
					if(ase != null)
						amNode.appendChild(getAmScheduleTaskDetail(ami,ase,scheduleDate));
				}
			}
			calendar.add(Calendar.DATE, 1);
		}
		return amNode;
	}
		
	
	/**
	 * the part of xml document.
	 * @param ami The AutoMachineImage
	 * @param ase The AutoSwEnvironment for the Schedule Date
	 * @param scheduleDate the Schedule Date with this AutoMachineImage
	 * @return the ScheduleTask Element.
	 * @throws IOException
	 */
	private Element getAmScheduleTaskDetail(AutoMachineImage ami,AutoSwEnvironment ase,Date scheduleDate) throws IOException{
		Element amScheduleTaskNode = document.createElement("ScheduleTask");
		AutoMachineOs amo = ami.getAutoMachineOs();
		amScheduleTaskNode.setAttribute("scheduleDate",sdf.get().format(scheduleDate));
		amScheduleTaskNode.setAttribute("osType", amo.getOsType());
		amScheduleTaskNode.setAttribute("osEdition", amo.getEdition());
		amScheduleTaskNode.setAttribute("imageLocatoin", ami.getImageLocation());
		amScheduleTaskNode.setAttribute("swEnv", ase.getSoftware());
		amScheduleTaskNode.setAttribute("swLocation", ase.getSfLocation());
		return amScheduleTaskNode;
	}
}
