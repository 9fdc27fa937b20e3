/*
 * The client id returned by the first ping must be sent with every later message, the
 * subscriptions must come before the service calls, and the single poll must come after them so it
 * collects all four pushed messages. The bodies are then checked by position.
 */
package com.adobe.qms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import flex.messaging.io.amf.ASObject;
import flex.messaging.io.amf.client.AMFConnection;
import flex.messaging.messages.CommandMessage;
import flex.messaging.messages.Message;
import flex.messaging.util.UUIDUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * The live feed: a Flex client subscribed to qms-data-feed over the AMF polling channel receives the
 * status that each service call pushes.
 */
public class FeedTest extends ServiceTestBase {

	private AMFConnection amf = new AMFConnection();
	private String flexClientId;

	private Object send(CommandMessage command) throws Exception {
		// Every message needs a fresh id. DSId "nil" before the ping tells the broker that the
		// client has no id yet.
		command.setMessageId(UUIDUtils.createUUID());
		command.setHeader("DSId", flexClientId == null ? "nil" : flexClientId);
		return amf.call(null, command);
	}

	private void subscribe(String subtopic) throws Exception {
		CommandMessage subscribe = new CommandMessage(CommandMessage.SUBSCRIBE_OPERATION);
		subscribe.setDestination("qms-data-feed");
		subscribe.setClientId(UUIDUtils.createUUID());
		subscribe.setHeader("DSSubtopic", subtopic);
		subscribe.setHeader("DSEndpoint", "my-polling-amf");
		send(subscribe);
	}

	/** The bodies of the messages the poll returns, in order. */
	private List<ASObject> poll() throws Exception {
		// When messages are queued, the reply's body is a list of them; otherwise the method
		// returns an empty list.
		Object reply = send(new CommandMessage(CommandMessage.POLL_OPERATION));
		List<ASObject> bodies = new ArrayList<ASObject>();
		Object body = ((Message) reply).getBody();
		if (body instanceof List)
			for (Object message : (List<?>) body)
				bodies.add((ASObject) ((Message) message).getBody());
		return bodies;
	}

	@Test
	public void subscribersReceiveMachineJobAndExecutionStatus() throws Exception {
		// With type instantiation off, bodies arrive as ASObject maps, which the cast in poll()
		// depends on.
		amf.setInstantiateTypes(false);
		amf.connect(base + "/messagebroker/amfpolling");
		Message ack = (Message) send(new CommandMessage(CommandMessage.CLIENT_PING_OPERATION));
		flexClientId = (String) ack.getHeader("DSId");
		subscribe("machine_status");
		subscribe("job_status");
		subscribe("execution_status");
		qms.updateMachine("00-AA-03", "bob", "10.0.0.7", "Leopard", "gamma", "PS");
		qms.addNewJob("J1", "title", "bob", "00-aa-01", "c", "c", 5, "f", "Immediate", "new", "linear", "2026-01-02 03:04:05");
		Integer executionId = qms.addNewExecution("J1");
		qms.updateExecution(executionId, "passed", "none");
		List<ASObject> bodies = poll();
		amf.close();
		// The four messages are the machine update, the new job, the started execution and the
		// finished execution. The address sent in upper case arrives in lower case.
		assertEquals(bodies.toString(), 4, bodies.size());
		assertEquals("00-aa-03", bodies.get(0).get("address"));
		assertEquals("10.0.0.7", bodies.get(0).get("ipAddress"));
		assertEquals("J1", bodies.get(1).get("jobId"));
		assertEquals("2026-01-02 03:04:05", bodies.get(1).get("scheduleTime"));
		assertEquals("started", bodies.get(2).get("status"));
		assertEquals("", bodies.get(2).get("finishTime"));
		assertEquals(executionId, bodies.get(3).get("executionId"));
		assertEquals("passed", bodies.get(3).get("status"));
		assertTrue(((String) bodies.get(3).get("finishTime")).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
	}
}
