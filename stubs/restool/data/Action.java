/*
 * Stand-in for the lab's machine-control server client (restool), which is not part of this
 * project: an action sent to a machine, a list of tasks.
 */
package restool.data;

import java.util.ArrayList;
import java.util.List;

public class Action {

	public String username;

	public String comment;

	public String timeout;

	public String jobTitle;

	public final List<Task> tasks = new ArrayList<Task>();

	public void addTask(Task task) {
		tasks.add(task);
	}
}
