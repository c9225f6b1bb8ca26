package br.mb.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TypeValidatorTest {

	@Test
	public void eachTypeAcceptsItsOwnTextOnly() {
		TypeValidator validator = new TypeValidator();
		assertTrue(validator.typeEvaluate("boolean", "TRUE"));
		assertFalse(validator.typeEvaluate("boolean", "yes"));
		assertTrue(validator.typeEvaluate("int", "-42"));
		assertFalse(validator.typeEvaluate("int", "4.2"));
		assertTrue(validator.typeEvaluate("jsonObject", "{\"a\":1}"));
		assertFalse(validator.typeEvaluate("jsonObject", "[1]"));
		assertTrue(validator.typeEvaluate("jsonArray", "[1]"));
		assertFalse(validator.typeEvaluate("jsonArray", "{}"));
		assertFalse(validator.typeEvaluate("int", null));
	}
}
