package br.mb.utils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Tells whether a reply text can be read as the named type: "boolean", "int", "jsonObject" or
 * "jsonArray". Any other type name, or a null text, gives false.
 */
public class TypeValidator {

	public boolean typeEvaluate(String type, String value) {
		boolean valid = false;
		if (value == null) {
			return valid;
		}
		try {
			if ("boolean".equals(type)) {
				valid = value.equalsIgnoreCase("true") || value.equalsIgnoreCase("false");
			} else if ("int".equals(type)) {
				Integer.parseInt(value);
				valid = true;
			} else if ("jsonObject".equals(type)) {
				new JSONObject(value);
				valid = true;
			} else if ("jsonArray".equals(type)) {
				new JSONArray(value);
				valid = true;
			}
		} catch (Exception ex) {
			valid = false;
		}
		return valid;
	}
}
