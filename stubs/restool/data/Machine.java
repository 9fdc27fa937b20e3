/*
 * Stand-in for the lab's machine-control server client (restool), which is not part of this
 * project: a target machine, known by its IP address.
 */
package restool.data;

public class Machine {

	private String ipAddress;

	public void setIPAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	public String getIPAddress() {
		return ipAddress;
	}
}
