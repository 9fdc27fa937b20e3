/*
 * JPA entity that links a user to one machine on that user's list, each link keyed by a generated
 * id.
 */
package com.adobe.qms.dao;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

/**
 * One machine on a user's list.
 */
@Entity
public class MachineList {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Integer machineListId;

	@ManyToOne
	@JoinColumn(name = "userId")
	private User user;

	@ManyToOne
	@JoinColumn(name = "address")
	private Machine machine;

	public MachineList() {
	}

	/**
	 * machineListId stays null until the database assigns it on insert.
	 */
	public MachineList(User user, Machine machine) {
		this.user = user;
		this.machine = machine;
	}

	public User getUser() {
		return user;
	}

	public Machine getMachine() {
		return machine;
	}
}
