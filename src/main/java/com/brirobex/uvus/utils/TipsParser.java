package com.brirobex.uvus.utils;

import com.dd.plist.NSArray;
import com.dd.plist.NSDictionary;
import com.dd.plist.NSObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Concrete implementation of this class contains
 * mapping of property list file of all tips with
 * keys of tips names with some value assigned to each key.
 */
public class TipsParser extends AbstractParser<String, List<String>> {
	
	/**
	 * Static, so every TipsParser shares the last parsed dictionary.
	 */
	private static NSDictionary rootDict;
	
	public TipsParser (InputStream fileInputStream)
	{
		super(fileInputStream);
	}
	
		/**
		 * Each value must be a plist array; its items become strings in stored order.
		 */
		public List<String> getElement(int index) {
			NSArray array = (NSArray)rootDict.objectForKey(getKey(index));
			
			List<String> l = new ArrayList<String>();
			
			for (NSObject obj : Arrays.asList(array.getArray())){
				l.add(obj.toString());
			}
			
			return l;
		}

		public String getKey(int index) {return rootDict.allKeys()[index];}

		public void setRootDict(NSDictionary dict) {rootDict = dict;}

		public NSDictionary getRootDict() {return rootDict;}
}
