/*
 * Lists the two supported countries, each with a lowercase name and a code, and finds one from
 * either value without regard to case.
 */
package com.brirobex.uvus.control.helper;

public enum CountryType {
	CANADA("canada", "CA"), US("us", "US");

	private final String _name;
	private final String _code;

	private CountryType(String name, String code) {
		_name = name.toLowerCase();
		_code = code;
	}

	static public CountryType getAppTypeFromName(String name) {
		for (CountryType t : CountryType.values()) {
			// Only the argument is lowercased here, which works because the constructor already
			// lowercased _name, so "Canada" matches CANADA. No match returns null.
			if (t._name.equals(name.toLowerCase())) {
				return t;
			}
		}
		return null;
	}
	
	static public CountryType getAppTypeFromCode(String code) {
		for (CountryType t : CountryType.values()) {
			if (t._code.toLowerCase().equals(code.toLowerCase())) {
				return t;
			}
		}
		return null;
	}

	public String getCode() {
		return _code;
	}

	public String getName() {
		return _name;
	}
}
