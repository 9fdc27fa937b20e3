/*
 * Stand-in for the lab's machine-control server client (restool), which is not part of this
 * project: one task of an action, with its type, priority and parameters.
 */
package restool.data;

import java.util.LinkedHashMap;
import java.util.Map;

public class Task {

	String type;

	Integer priority;

	final Map<String, String> params = new LinkedHashMap<String, String>();

	public void setType(String type) {
		this.type = type;
	}

	public void setPriority(Integer priority) {
		this.priority = priority;
	}

	public void addParam(String name, String value) {
		params.put(name, value);
	}

	public String toString() {
		return priority + " " + type + " " + params;
	}
}
