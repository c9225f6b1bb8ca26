package br.mb.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;

import br.mb.web.form.Form;
import br.mb.web.form.InputField;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;

public class HTTPWebServiceTest {
	@Rule
	public StubServer server = new StubServer();

	@Test
	public void postsReadsUpdatesAndDeletesThroughTheService() {
		Form form = new Form("messages", this.server.getURL(), "POST");
		HTTPWebService webservice = new HTTPWebService(form);
		form.addField(new InputField("receiverAddress", "bob"));
		form.addField(new InputField("dataContent", "first"));
		assertTrue(webservice.post());
		form.addField(new InputField("dataContent", "second & last"));
		assertTrue(webservice.post());

		form.removeFieldByName("dataContent");
		assertTrue(webservice.exists());
		assertEquals(2, webservice.getQuantity());
		assertEquals("first", new JSONObject(webservice.get()).getString("dataContent"));
		assertEquals("first", webservice.getJSONObject().getString("dataContent"));
		JSONArray list = webservice.getJSONArray();
		assertEquals(2, list.length());
		assertEquals("second & last", list.getJSONObject(1).getString("dataContent"));

		form.addField(new InputField("dataContent", "changed"));
		assertTrue(webservice.update());
		form.removeFieldByName("dataContent");
		assertEquals("changed", webservice.getJSONObject().getString("dataContent"));

		assertTrue(webservice.delete());
		assertEquals(1, webservice.getQuantity());
		assertTrue(webservice.getSuccessInConnection());
	}

	@Test
	public void failedConnectionGivesFalseAndTheCastingAndConnectionErrorsEvenAfterASuccess() throws Exception {
		int port;
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		Form form = new Form("messages", this.server.getURL(), "POST");
		HTTPWebService webservice = new HTTPWebService(form);
		form.addField(new InputField("dataContent", "first"));
		assertTrue(webservice.post());
		// A failed call on the same instance must not read the earlier reply.
		form.setAction("http://127.0.0.1:" + port);
		assertFalse(webservice.delete());
		assertEquals("", webservice.getResult());
		assertFalse(webservice.getSuccessInConnection());
		assertEquals("Casting failed! The value isn't boolean.\nConnection failed!", webservice.getMsgError());
	}
}
