/*
 * A persistent user with a string id, a password, the team joined through the teamName column, and
 * the machine list entries that point back to it.
 */
package com.adobe.qms.dao;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;

@Entity
public class User {

	@Id
	private String userId;

	private String password;

	@ManyToOne
	@JoinColumn(name = "teamName")
	private ProductTeam productTeam;

	/**
	 * MachineList's user field owns this link, and the set starts empty rather than null.
	 */
	@OneToMany(mappedBy = "user")
	private Set<MachineList> machineLists = new HashSet<MachineList>(0);

	public User() {
	}

	public String getUserId() {
		return userId;
	}

	public String getPassword() {
		return password;
	}

	public ProductTeam getProductTeam() {
		return productTeam;
	}

	public Set<MachineList> getMachineLists() {
		return machineLists;
	}
}
