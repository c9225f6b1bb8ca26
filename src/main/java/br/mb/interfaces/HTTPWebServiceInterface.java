/*
 * Declares a client that sends a form to a remote service and reads the reply as boolean, text,
 * count or JSON, plus accessors for the form, raw reply, error text and connection flag.
 */
package br.mb.interfaces;

import br.mb.web.form.Form;

import org.json.JSONArray;
import org.json.JSONObject;

public interface HTTPWebServiceInterface {
	boolean delete();
	boolean exists();
	String get();
	Form getForm();
	boolean getSuccessInConnection();
	JSONObject getJSONObject() ;
	JSONArray getJSONArray();
	String getMsgError();
	int getQuantity();
	String getResult();
	boolean post();
	void setForm(Form form);
	void setSuccessInConnection(boolean successInConnection);
	void setMsgError(String msgError);
	void setResult(String result);
	boolean update();
	void process(String servicePathName);
}
