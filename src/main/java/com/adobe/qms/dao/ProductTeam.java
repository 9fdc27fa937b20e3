/*
 * JPA entity for a product team keyed by its name, with its manager and the machines assigned to
 * it.
 */
package com.adobe.qms.dao;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.OneToMany;

@Entity
public class ProductTeam {

	@Id
	private String teamName;

	private String managerName;

	/**
	 * Inverse side of Machine.productTeam; a machine joins a team through Machine.setProductTeam,
	 * not through this set.
	 */
	@OneToMany(mappedBy = "productTeam")
	private Set<Machine> machines = new HashSet<Machine>(0);

	public ProductTeam() {
	}

	public ProductTeam(String teamName, String managerName) {
		this.teamName = teamName;
		this.managerName = managerName;
	}

	public String getTeamName() {
		return teamName;
	}

	public String getManagerName() {
		return managerName;
	}

	public Set<Machine> getMachines() {
		return machines;
	}
}
