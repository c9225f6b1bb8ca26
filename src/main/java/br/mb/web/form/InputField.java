package br.mb.web.form;

/**
 * One name/value field of a form; toString gives "name=value", as the request body carries it.
 */
public class InputField {
	private String name;
	private String value;

	public InputField(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return this.name;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getValue() {
		return this.value;
	}

	public String toString() {
		return this.getName() + "=" + this.getValue();
	}
}
