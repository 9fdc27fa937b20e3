/*
 * Stand-in for the lab's machine-control server client (restool), which is not part of this
 * project. The real one sends the action to the agent on the target machine; this one sends
 * nothing anywhere and prints the action to stdout.
 */
package restool.servlet;

import restool.data.Action;
import restool.data.Machine;
import restool.data.Task;

public class MachineBO {

	public void performAction(Machine machine, Action action) throws Exception {
		StringBuilder sb = new StringBuilder("restool action for ").append(machine.getIPAddress()).append(": ")
				.append(action.jobTitle).append(" (user ").append(action.username).append(", timeout ")
				.append(action.timeout).append(", ").append(action.comment).append(")");
		for (Task task : action.tasks) {
			sb.append("\n  task ").append(task);
		}
		System.out.println(sb);
	}
}
