package br.mb.web.form;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FormTest {

	@Test
	public void fieldAddedAgainUnderAnotherCaseReplacesTheValueInPlace() {
		Form form = new Form();
		form.addField(new InputField("Name", "1"));
		form.addField(new InputField("b", "2"));
		form.addField(new InputField("name", "3"));
		assertEquals("Name=3&b=2", form.getParametersFields());
		form.removeFieldByName("NAME");
		assertEquals("b=2", form.getParametersFields());
	}

	@Test
	public void valuesAreEncodedInTheCharsetOnlyWhenEncodeIsSet() {
		Form form = new Form("f", "http://host", "POST", "UTF-8", true);
		form.addField(new InputField("a", "a b&c"));
		form.addField(new InputField("b", "ç"));
		assertEquals("a=a+b%26c&b=%C3%A7", form.getParametersFields());
		form.setEncode(false);
		form.addField(new InputField("a", "a b&c"));
		assertEquals("a=a b&c&b=%C3%A7", form.getParametersFields());
	}

	@Test
	public void cloneKeepsTheSettingsButNoFields() {
		Form form = new Form("f", "http://host", "PUT", "ISO-8859-1", false);
		form.addField(new InputField("a", "1"));
		Form copy = (Form) form.clone();
		assertEquals("Name: f\nAction: http://host\nMethod: PUT\nCharset: ISO-8859-1\nEncode: false\n\n"
				+ "--------------------------------\nInputFields: \n\n", copy.toString());
	}
}
