/*
 * Models an HTML-style form: a name, an action, a method, a charset, an encode flag and an ordered
 * list of named input fields. addField optionally URL-encodes a value and then either overwrites a
 * field with the same name or appends a new one. Name matching ignores case throughout.
 * getParametersFields joins the fields into a query-style string, and destroyFields empties the
 * list between uses.
 */
package br.mb.web.form;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class Form {
	private String name;
	private String action;
	private String method;
	private String charset;
	private boolean encode;
	/**
	 * Kept in insertion order. Names stay unique, ignoring case, when fields come only through
	 * addField.
	 */
	private List<InputField> fields;

	public Form() {
		this.name = "Form";
		this.action = "";
		this.method = "GET";
		this.charset = "UTF-8";
		this.encode = true;
		this.fields = new ArrayList<InputField>();		
	}

	public Form(String name, String action, String method) {
		this.name = name;
		this.action = action;
		this.method = method;
		this.charset = "UTF-8";
		this.encode = true;
		this.fields = new ArrayList<InputField>();
	}

	public Form(String name, String action, String method, String charset, boolean encode) {
		this.name = name;
		this.action = action;
		this.method = method;
		this.charset = charset;
		this.encode = encode;
		this.fields = new ArrayList<InputField>();
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return this.name;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getAction() {
		return this.action;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public String getMethod() {
		return this.method;
	}

	public void setCharset(String charset) {
		this.charset = charset;
	}

	public String getCharset() {
		return this.charset;
	}

	public void setEncode(boolean encode) {
		this.encode = encode;
	}

	public boolean getEncode() {
		return this.encode;
	}

	/**
	 * Stops at the first name that matches, ignoring case.
	 */
	public boolean exist(InputField field) {
		boolean find = false;
		for (int i = 0; i < this.fields.size(); i++) {
			if (field.getName().equalsIgnoreCase(this.fields.get(i).getName())) {
				find = true;
				break;
			}
		}
		return find;
	}

	/**
	 * Copies only the value, so the stored field keeps the case of its original name. Returns
	 * false when no name matches.
	 */
	public boolean replaceValue(InputField field) {
		boolean success = false;
		for (int i = 0; i < this.fields.size(); i++) {
			if (field.getName().equalsIgnoreCase(this.fields.get(i).getName())) {
				this.fields.get(i).setValue(field.getValue());
				success = true;
				break;
			}
		}
		return success;
	}

	/**
	 * Overwrites the caller's own field value with the encoded text. replaceValue then copies that
	 * already-encoded value, so nothing is encoded twice. If encoding throws, the error is printed
	 * and the raw value is kept.
	 */
	public void addField(InputField field) {
		if (this.getEncode()) {
			try {
				field.setValue(URLEncoder.encode(field.getValue(), this.getCharset()));
			} catch (Exception e) {
				System.err.println("Encoding not supported: " + e.getMessage() + "\n");
				e.printStackTrace();
			}
		}
		boolean success = this.replaceValue(field);
		if (!success) {
			this.fields.add(field);
		}
	}

	public void removeField(InputField field) {
		for (int i = 0; i < this.fields.size(); i++) {
			if (field.getName().equalsIgnoreCase(this.fields.get(i).getName())) {
				this.fields.remove(i);
			}
		}
	}

	public void removeFieldByName(String fieldName) {
		for (int i = 0; i < this.fields.size(); i++) {
			if (fieldName.equalsIgnoreCase(this.fields.get(i).getName())) {
				this.fields.remove(i);
			}
		}
	}

	/**
	 * Installs a new empty list instead of clearing the old one.
	 */
	public void destroyFields() {
		this.fields = null;
		this.fields = new ArrayList<InputField>();
	}

	public String getFields() {
		String fields = "";
		for (InputField field : this.fields) {
			fields += field + "\n";
		}
		return fields;
	}

	/**
	 * Puts '&' after every field except the last. With fields a, b and c, count 1 and count 2 are
	 * at most size−1 = 2, giving "a&b&c". An empty list gives "".
	 */
	public String getParametersFields() {
		String fields = "";
		int count = 1;
		for (InputField field : this.fields) {
			if (count <= this.fields.size() - 1) {
				fields += field + "&";
			}
			else {
				fields += field;
			}
			count++;
		}
		return fields;
	}

	/**
	 * Copies only the settings, so the clone starts with no fields.
	 */
	public Object clone() {
		return new Form(this.getName(), this.getAction(), this.getMethod(), this.getCharset(), this.getEncode());
	}

	public String toString() {
		return "Name: " + this.getName() + "\n" + "Action: " + this.getAction() + "\n" + "Method: "
				+ this.getMethod() + "\n" + "Charset: " + this.getCharset() + "\n" + "Encode: " + this.getEncode()
				+ "\n\n" + "--------------------------------\n" + "InputFields: \n\n" + this.getFields();
	}

}
