package br.mb.web.expressmessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.StrictMode;

import br.mb.web.StubServer;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExpressMessageTest {
	@Rule
	public StubServer server = new StubServer();

	@Test
	public void sendsReadsAndDeletesMessagesOnTheMainThread() {
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectNetwork().penaltyDeath().build());
		ExpressMessage.unlockGuardPolicy();
		assertEquals(new StrictMode.ThreadPolicy.Builder().permitAll().build().toString(),
				StrictMode.getThreadPolicy().toString());

		ExpressMessage alice = new ExpressMessage("alice", this.server.getURL());
		ExpressMessage bob = new ExpressMessage("bob", this.server.getURL());
		assertTrue(alice.post("bob", "Hello, bob!", 0));
		assertTrue(alice.post("bob", "See you at noon.", 0));

		JSONObject first = bob.getJSON(0);
		assertEquals("alice", first.getString("senderAddress"));
		assertEquals("bob", first.getString("receiverAddress"));
		assertEquals("Hello, bob!", first.getString("dataContent"));
		assertEquals(first.toString(), new JSONObject(bob.get(0)).toString());
		assertTrue(bob.delete());
		assertEquals("See you at noon.", bob.getJSON(0).getString("dataContent"));
	}
}
