/*
 * Sends and fetches short messages over HTTP by filling one reusable Form and handing it to
 * HTTPWebService. Each constructor builds that form with UTF-8 URL encoding turned on. post sends
 * the sender (the local address), the receiver and the content. get and getJSON send only
 * receiverAddress, set to the local address. Because every call shares the same form, calls on one
 * instance are not independent, and delete sends whatever fields the previous call left.
 */
package br.mb.web.expressmessage;

import android.os.Build;
import android.os.StrictMode;

import br.mb.web.HTTPWebService;
import br.mb.web.form.Form;
import br.mb.web.form.InputField;

import org.json.JSONObject;

public class ExpressMessage {
	/**
	 * Shared by every request method; all of them except delete clear it before adding their own
	 * fields.
	 */
	private Form form;
	private String localAddress;

	public ExpressMessage(String localAddress, String serviceURL) {
		this.localAddress = localAddress;
		// Encoding is on, so each value is URL-encoded in UTF-8 as it is added.
		this.form = new Form("formExpressMessage", serviceURL, "POST", "UTF-8", true);
	}

	public ExpressMessage(String localAddress, String serviceURL, String httpMethod) {
		this.localAddress = localAddress;
		this.form = new Form("formExpressMessage", serviceURL, httpMethod, "UTF-8", true);
	}

	// Permits network access on the calling (main) thread.
	public static void unlockGuardPolicy() {
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
	}

	public void setLocalAddress(String localAddress) {
		this.localAddress = localAddress;
	}

	public String getLocalAddress() {
		return this.localAddress;
	}

	/**
	 * Uses a fixed timeout of 1000.
	 */
	public boolean post(String receiverAddress, String dataContent) {
		boolean status = false;
		// Clearing matters after a post followed by a get: without it, the old senderAddress and
		// dataContent would travel with the new request.
		this.form.destroyFields();
		this.form.addField(new InputField("senderAddress", this.getLocalAddress()));
		this.form.addField(new InputField("receiverAddress", receiverAddress));
		this.form.addField(new InputField("dataContent", dataContent));
		HTTPWebService webservice = new HTTPWebService(this.form, 1000);
		status = webservice.post();
		return status;
	}

	public boolean post(String receiverAddress, String dataContent, int timeout) {
		boolean status = false;
		int timeoutValue = 1000;
		// A negative timeout falls back to 1000, while zero is passed on unchanged.
		if (timeout >= 0) {
			timeoutValue = timeout;
		}
		this.form.destroyFields();
		this.form.addField(new InputField("senderAddress", this.getLocalAddress()));
		this.form.addField(new InputField("receiverAddress", receiverAddress));
		this.form.addField(new InputField("dataContent", dataContent));
		HTTPWebService webservice = new HTTPWebService(this.form, timeoutValue);
		status = webservice.post();
		return status;
	}

	public JSONObject getJSON() {
		JSONObject json = null;
		this.form.destroyFields();
		// The local address goes in as receiverAddress, so the request asks for data addressed to
		// this instance.
		this.form.addField(new InputField("receiverAddress", this.getLocalAddress()));
		HTTPWebService webservice = new HTTPWebService(this.form, 1000);
		json = webservice.getJSONObject();
		return json;
	}

	public JSONObject getJSON(int timeout) {
		JSONObject json = null;
		int timeoutValue = 1000;
		if (timeout >= 0) {
			timeoutValue = timeout;
		}
		this.form.destroyFields();
		this.form.addField(new InputField("receiverAddress", this.getLocalAddress()));
		HTTPWebService webservice = new HTTPWebService(this.form, timeoutValue);
		json = webservice.getJSONObject();
		return json;
	}
	
	public String get() {
		String msg = null;
		this.form.destroyFields();
		this.form.addField(new InputField("receiverAddress", this.getLocalAddress()));
		HTTPWebService webservice = new HTTPWebService(this.form, 1000);
		msg = webservice.get();
		return msg;
	}
	
	public String get(int timeout) {
		String msg = null;
		int timeoutValue = 1000;
		if (timeout >= 0) {
			timeoutValue = timeout;
		}
		this.form.destroyFields();
		this.form.addField(new InputField("receiverAddress", this.getLocalAddress()));
		HTTPWebService webservice = new HTTPWebService(this.form, timeoutValue);
		msg = webservice.get();
		return msg;
	}

	/**
	 * Does not reset the form. After get() it sends only receiverAddress, and on a fresh instance
	 * it sends no fields at all.
	 */
	public boolean delete() {
		boolean status = false;
		HTTPWebService webservice = new HTTPWebService(this.form, 1000);
		status = webservice.delete();
		return status;
	}

}
