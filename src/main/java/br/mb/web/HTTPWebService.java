/*
 * Sends a form's parameters to an address built from the form's action plus a path such as "/GET",
 * and turns the text reply into a boolean, count, string or JSON value. Each operation calls
 * process, which clears and then fills the shared result, error text and success flag. It then
 * pauses for the configured milliseconds, then checks the stored reply with TypeValidator and
 * parses it. A failed check puts a casting message before whatever error text process left, so
 * callers should read getMsgError and getSuccessInConnection after each call, before the next call
 * overwrites them.
 */
package br.mb.web;

import br.mb.interfaces.HTTPWebServiceInterface;
import br.mb.utils.TypeValidator;
import br.mb.web.form.Form;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

public class HTTPWebService implements HTTPWebServiceInterface {
	/**
	 * Raw reply of the latest process call with line breaks removed; empty when the request
	 * failed.
	 */
	private String result;
	private Form form;
	private String msgError;
	private boolean successInConnection;
	/**
	 * Milliseconds paused after each request; the default 0 gives no real pause.
	 */
	private int timeout;

	public HTTPWebService() {
		this.result = "";
		this.form = new Form();
		this.msgError = "";
		this.successInConnection = false;
		this.timeout = 0;
	}

	public HTTPWebService(Form form) {
		this.result = "";
		this.form = form;
		this.msgError = "";
		this.successInConnection = false;
		this.timeout = 0;
	}

	public HTTPWebService(Form form, int timeout) {
		this.result = "";
		this.form = form;
		this.msgError = "";
		this.successInConnection = false;
		this.timeout = timeout;
	}

	public void setSuccessInConnection(boolean successInConnection) {
		this.successInConnection = successInConnection;
	}

	public boolean getSuccessInConnection() {
		return this.successInConnection;
	}

	public void setMsgError(String msgError) {
		this.msgError = msgError;
	}

	public String getMsgError() {
		return this.msgError;
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public int getTimeout() {
		return this.timeout;
	}

	/**
	 * Runs after process, so it delays handing back an already stored reply rather than limiting
	 * the request; a negative timeout makes Thread.sleep throw, which is printed and ignored.
	 */
	private void sleep() {
		try {
			Thread.sleep(this.getTimeout());
		} catch (Exception ex) {
			System.err.println("timeout failed: " + ex.getMessage() + "\n");
			ex.printStackTrace();
		}
	}

	/**
	 * Returns false both when the service replies false and when the reply is not boolean; only
	 * the error text tells the two apart.
	 */
	public boolean delete() {
		boolean result = false;
		TypeValidator validator = new TypeValidator();
		this.process("/DELETE");
		this.sleep();
		if (validator.typeEvaluate("boolean", this.getResult())) {
			result = Boolean.parseBoolean(this.getResult());
		} else {
			this.setMsgError("Casting failed! The value isn't boolean.\n"
					+ this.getMsgError());
		}
		return result;
	}

	public boolean exists() {
		boolean result = false;
		TypeValidator validator = new TypeValidator();
		this.process("/EXISTS");
		this.sleep();
		if (validator.typeEvaluate("boolean", this.getResult())) {
			result = Boolean.parseBoolean(this.getResult());
		} else {
			this.setMsgError("Casting failed! The value isn't boolean.\n"
					+ this.getMsgError());
		}
		return result;
	}

	/**
	 * Returns the raw reply with no type check; an empty string means the request failed.
	 */
	public String get() {
		this.process("/GET");
		this.sleep();
		return this.getResult();
	}

	public Form getForm() {
		return this.form;
	}

	/**
	 * Returns null when the reply does not pass the JSON object check.
	 */
	public JSONObject getJSONObject() {
		JSONObject json = null;
		TypeValidator validator = new TypeValidator();
		this.process("/GET");
		this.sleep();
		if (validator.typeEvaluate("jsonObject", this.getResult())) {
			json = new JSONObject(this.getResult());
		} else {
			this.setMsgError("Casting failed! The value isn't JSONObject.\n"
					+ this.getMsgError());
		}
		return json;
	}

	/**
	 * Uses the "/GET_LIST" path, not "/GET", and returns null when the reply is not a JSON array.
	 */
	public JSONArray getJSONArray() {
		JSONArray json = null;
		TypeValidator validator = new TypeValidator();
		this.process("/GET_LIST");
		this.sleep();
		if (validator.typeEvaluate("jsonArray", this.getResult())) {
			json = new JSONArray(this.getResult());
		} else {
			this.setMsgError("Casting failed! The value isn't JSONArray.\n"
					+ this.getMsgError());
		}
		return json;
	}

	/**
	 * Returns 0 both for a reply of 0 and for a reply that is not an integer, so the error text
	 * must be checked.
	 */
	public int getQuantity() {
		int quantity = 0;
		TypeValidator validator = new TypeValidator();
		this.process("/GET_QUANTITY");
		this.sleep();
		if (validator.typeEvaluate("int", this.getResult())) {
			quantity = Integer.parseInt(this.getResult());
		} else {
			this.setMsgError("Casting failed! The value isn't numeric integer.\n"
					+ this.getMsgError());
		}
		return quantity;
	}

	/**
	 * Still holds the raw reply after a failed parse, so callers can inspect what the service
	 * sent.
	 */
	public String getResult() {
		return this.result;
	}

	public boolean post() {
		boolean result = false;
		TypeValidator validator = new TypeValidator();
		this.process("/POST");
		this.sleep();
		if (validator.typeEvaluate("boolean", this.getResult())) {
			result = Boolean.parseBoolean(this.getResult());
		} else {
			this.setMsgError("Casting failed! The value isn't boolean.\n"
					+ this.getMsgError());
		}
		return result;
	}

	public void setForm(Form form) {
		this.form = form;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public boolean update() {
		boolean result = false;
		TypeValidator validator = new TypeValidator();
		this.process("/UPDATE");
		this.sleep();
		if (validator.typeEvaluate("boolean", this.getResult())) {
			result = Boolean.parseBoolean(this.getResult());
		} else {
			this.setMsgError("Casting failed! The value isn't boolean.\n"
					+ this.getMsgError());
		}
		return result;
	}
	
	/**
	 * The verb is only appended to the address; the HTTP method comes from the form, so an action
	 * "base" with verb "/GET" requests "base/GET" using whatever method the form names.
	 */
	public void process(String verb) {
		boolean isConnected = false;
		URL url;
		HttpURLConnection connection;
		BufferedReader buffer;
		StringBuilder dataStored;
		DataOutputStream output;
		String data, parameters;
		
		// Resets the result, error and success state so they describe only this call.
		this.setResult("");
		this.setMsgError("");
		this.setSuccessInConnection(false);
		try{
			// Field definition of both URL, HTTP connection, and writing.
			url = new URL(this.getForm().getAction() + verb);
			connection = (HttpURLConnection) url.openConnection();
			connection.setRequestMethod(this.getForm().getMethod());
			connection.setDoInput(true);
			connection.setDoOutput(true);	
			
			// Creates the framework to write the data.
			output = new DataOutputStream(connection.getOutputStream());
			// writeBytes keeps only the low byte of each char, so characters above 0xFF in the
			// parameters are not sent intact.
			parameters = this.getForm().getParametersFields();
			
			// Forwards the data to the connection.
			output.writeBytes(parameters);
			
			/**
			 * Send the data and close the writing. Bytes will be sent to the connection
			 * associated with the object.
			 */
			output.flush();
			output.close();
			
			// Reads the response from the connection.
			buffer = new BufferedReader(new InputStreamReader(
					connection.getInputStream()));
			dataStored = new StringBuilder();
			data = "";
			
			// Stores it in StringBuilder while reading.
			while ((data = buffer.readLine()) != null) {
				dataStored.append(data);
			}
			
			// Close the reader.
			buffer.close();
			// Set only after the full reply is read; any exception before this leaves the result
			// empty and marks the call failed.
			isConnected = true;
			this.setResult(dataStored.toString());
			connection.disconnect();
		} 
		catch(Exception ex) {
			// Any failure, such as a bad address, an I/O error or an error status raised by
			// getInputStream, ends here and is not rethrown; callers see it only through the flag
			// and error text.
			System.err.println("Form processing failed: " +  ex.getMessage() + "\n");
			ex.printStackTrace();
		}
		// On success the error text stays empty from the reset above, so an empty message after
		// process means the reply was read.
		if (!isConnected) this.setMsgError("Connection failed!");
		this.setSuccessInConnection(isConnected);
	}
}
