/*
 * Keeps the locale passed to setLocale in a private field.
 */
package com.vmware.o11n.sdk.services.utils;

import java.util.Locale;

/**
 * The language that a result was given in.
 */
public class ResultingLanguage {

	private Locale locale;

	public void setLocale(Locale locale) {
		this.locale = locale;
	}
}
