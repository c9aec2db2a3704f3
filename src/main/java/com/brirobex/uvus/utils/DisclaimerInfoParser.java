package com.brirobex.uvus.utils;

import com.dd.plist.NSDictionary;

import java.io.InputStream;

/**
 * Concrete implementation of this class contains
 * mapping of property list file of all disclaimer texts
 * with specified row index and some notification string.
 */
public class DisclaimerInfoParser extends AbstractParser<String, String> {
	
	/**
	 * Static, so all instances share the last parsed dictionary.
	 */
	private static NSDictionary rootDict;

	public DisclaimerInfoParser (InputStream fileInputStream)
	{
		super(fileInputStream);
	}
	
	/**
	 * The value's string form is returned, whatever plist type it holds.
	 */
	public String getElement(int index) {return rootDict.objectForKey(getKey(index)).toString();}

	public String getKey(int index) {return rootDict.allKeys()[index];}

	public void setRootDict(NSDictionary dict) {rootDict = dict;}

	public NSDictionary getRootDict() {return rootDict;}
}
