/*
 * Returns sourceText unchanged. When a ResultingLanguage is given, it first records on it a Locale
 * built from sourceLanguage; any exception is printed and ignored.
 */
package com.vmware.o11n.sdk.services.utils;

import java.util.Locale;

public class Translate {
	
	private static final String baseURL ="http://ajax.googleapis.com/ajax/services/language/translate?v=1.0";
	private static final boolean translate = false;

    public static String translate(Locale destLocale, String sourceLanguage, String sourceText, ResultingLanguage resultLang) {
            try {
				if (resultLang != null) resultLang.setLocale(new Locale(sourceLanguage));
                return sourceText;
            } catch (Exception e) {
                    e.printStackTrace();
            }
    		return sourceText;
    }

}
