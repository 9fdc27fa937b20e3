/*
 * Looks up and checks users, keeps each user's machine lists in line with their product team and
 * with a list of addresses sent in, and writes a per-user profile XML file under
 * QMS_HOME/team/userId. syncUserMachines changes the stored machine lists and then forces a
 * profile rewrite through getUserProfileXML, so the file matches the new lists.
 * getMachineListByUser deletes entries whose machine and user are in different teams, both from
 * the database and from the user's set, as a side effect of reading.
 */
package com.adobe.qms.service;

import com.adobe.qms.dao.Machine;
import com.adobe.qms.dao.MachineList;
import com.adobe.qms.dao.MachineListDAO;
import com.adobe.qms.dao.ProductTeam;
import com.adobe.qms.dao.User;
import com.adobe.qms.dao.UserDAO;
import com.adobe.qms.data.UserXMLEncoder;
import com.adobe.qms.helper.UserSetting;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.Transaction;

public class UserService extends FileCacheService {
	protected static final Log log = LogFactory.getLog(UserService.class);

	/**
	 * The password is compared with plain equals against the stored value, so password must not be
	 * null.
	 */
	public static User validateUser(String userId, String password) {
		User user = getUserById(userId);
		if (user == null)
			return null;
		if (!password.equals(user.getPassword())) {
			return null;
		}
		return user;
	}

	public static User getUserById(String userId) {
		UserDAO userDAO = new UserDAO();
		User user = userDAO.findById(userId);
		// UserId is not in db
		if (user == null) {
			return null;
		}
		return user;
	}

	/**
	 * Deletes in its own transaction and closes the DAO session afterwards; a null list is
	 * ignored.
	 */
	private static void deleteMachineList(MachineList ml) {
		if (ml == null)
			return;
		MachineListDAO mlDAO = new MachineListDAO();
		Transaction tx = mlDAO.getSession().beginTransaction();
		mlDAO.delete(ml);
		tx.commit();
		mlDAO.getSession().close();
	}

	public static List<MachineList> getMachineListByUser(User user) {
		if (user == null)
			return null;
		List<MachineList> machineLists = new ArrayList<MachineList>();
		Set<MachineList> machineListSet = user.getMachineLists();
		// Loops over a copy because entries are removed from machineListSet inside the loop, which
		// would break iteration over the set itself.
		for (MachineList ml : new ArrayList<MachineList>(machineListSet)) {
			ProductTeam mp = ml.getMachine().getProductTeam();
			ProductTeam up = ml.getUser().getProductTeam();
			// drop entries whose machine is not in the user's team
			if (mp == null || up == null
					|| !mp.getTeamName().equals(up.getTeamName())) {
				// An entry is kept only when both teams exist and their names are equal; a machine
				// or user without a team always loses the entry.
				deleteMachineList(ml);
				machineListSet.remove(ml);
				continue;
			}
			machineLists.add(ml);
		}

		return machineLists;
	}

	/**
	 * Returns the team's machines that are not on the user's lists, matching addresses
	 * case-insensitively, so a team machine "AA:BB" is left out when the list holds "aa:bb".
	 * Calling getMachineListByUser first also prunes cross-team entries.
	 */
	public static List<Machine> getElseMachinesOfTeamByUser(ProductTeam pt,
			User user) {
		if (pt == null || user == null)
			return null;
		List<MachineList> machineLists = UserService.getMachineListByUser(user);
		Set<Machine> teamMachines = pt.getMachines();
		List<Machine> elseMachines = new ArrayList<Machine>();
		for (Machine machine : teamMachines) {
			Boolean found = false;
			for (MachineList machineList : machineLists) {
				if (machine
						.getAddress()
						.toLowerCase()
						.equals(machineList.getMachine().getAddress()
								.toLowerCase())) {
					found = true;
					break;
				}
			}
			if (!found)
				elseMachines.add(machine);
		}
		return elseMachines;
	}

	public static void syncUserMachines(String userId,
			String[] machineAddressList) {
		User user = getUserById(userId);
		if (user == null)
			return;
		List<Machine> machineList = new ArrayList<Machine>();
		for (String machineAddress : machineAddressList) {
			Machine machine = MachineService
					.getMachineByMacAddress(machineAddress);
			if (machine != null) {
				machineList.add(machine);
			}
		}

		List<MachineList> mls = MachineListService.getMachineListsByUser(user);
		List<Machine> machinesToBeDeleted = new ArrayList<Machine>();
		// This is the same list as machineList, not a copy; matched machines are removed from it,
		// so what is left are the machines to add.
		List<Machine> machinesToBeAdded = machineList;
		for (MachineList ml : mls) {
			Boolean found = false;
			for (Machine m : machinesToBeAdded) {
				if (ml.getMachine().getAddress().toLowerCase()
						.equals(m.getAddress().toLowerCase())) {
					found = true;
					// Breaking right after the remove keeps the inner loop from continuing over
					// the changed list. With stored [A, B] and requested [b, C], A is deleted, C
					// is added and B stays.
					machinesToBeAdded.remove(m);
					break;
				}
			}
			if (!found) {
				machinesToBeDeleted.add(ml.getMachine());
			}
		}

		MachineListService.deleteMachineList(user, machinesToBeDeleted);
		MachineListService.addMachineLists(user, machinesToBeAdded);
		// rewrite true forces the profile to be rebuilt; with no stream only the file is written.
		getUserProfileXML(userId, null, true);
	}

	private static void checkInfo(List<Machine> machines, String title) {
		log.info(title);
		for (Machine m : machines) {
			log.info(m.getMachineName() + ":" + m.getAddress());
		}
	}

	/**
	 * Returns the profile file's path, or null for an unknown user. When os is given the profile
	 * is also copied into os, which is then closed. A user without a team gets an empty team
	 * segment, giving QMS_HOME//userId.
	 */
	public static String getUserProfileXML(String userId, OutputStream os,
			Boolean rewrite) {
		User user = getUserById(userId);
		if (user == null)
			return null;
		ProductTeam pt = user.getProductTeam();
		String teamName = "";
		if (pt != null)
			teamName = pt.getTeamName();
		String userHome = UserSetting.QMS_HOME + "/" + teamName + "/" + userId;
		createDirectory4DirPath(userHome);
		String xmlFilePath = userHome + "/profile.xml";
		File xmlFile = new File(xmlFilePath);
		// Even without rewrite, a file last modified at or before this moment yesterday is
		// regenerated.
		if (!rewrite && xmlFile.exists()) {
			Date lastModifiedDate = new Date(xmlFile.lastModified());
			Calendar calendar = Calendar.getInstance();
			calendar.add(Calendar.DATE, -1);
			Date expectedDate = calendar.getTime();
			if (!lastModifiedDate.after(expectedDate))
				rewrite = true;
		}
		if (!xmlFile.exists() || rewrite) {
			try {
				BufferedWriter bw = new BufferedWriter(new FileWriter(xmlFile));
				UserXMLEncoder xmlEncoder = new UserXMLEncoder(bw);
				try {
					xmlEncoder.writeUserProfile(user);
				} catch (Exception e) {
					bw.flush();
					bw.close();
					// A half-written file is removed after an encoding failure so a partial
					// profile is not served later.
					if (xmlFile.exists())
						xmlFile.delete();
					log.error("Write file error", e);
				}
				bw.flush();
				bw.close();
			} catch (IOException e) {
				log.error("Write file error", e);
			}
		}
		if (os == null)
			return xmlFilePath;
		try {
			try {
				if (xmlFile.exists()) {
					extractFileToStream(xmlFile, os);
				} else {
					// With no file on disk the profile is encoded straight into os and null is
					// returned instead of a path.
					UserXMLEncoder xmlEncoder = new UserXMLEncoder(os);
					xmlEncoder.writeUserProfile(user);
					return null;
				}
			} catch (IOException e) {
				log.error("Read file error", e);
			} finally {
				// os is closed in every case, so the caller cannot write to it afterwards.
				os.flush();
				os.close();
			}
		} catch (IOException e) {
			log.error("IOError", e);
		}
		return xmlFilePath;
	}
}
