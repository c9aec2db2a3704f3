package com.brirobex.uvus.utils;

import com.dd.plist.NSDictionary;
import com.dd.plist.PropertyListParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class most generally manipulate associative arrays in various plist files.
 * Each inheritor must implement property list file and specific implementation
 * of getElement method that is customised for every use case.
 */
public abstract class AbstractParser<K, T> {
	
	/**
	 * Read once by parse(); the stream is neither closed nor reset here, so a second parse() reads
	 * from wherever the first stopped.
	 */
	protected InputStream inputStream;

	protected List<T> list;
	protected Map<K, Integer> indexMap;

	public AbstractParser(InputStream fileInputStream)
	{	
		inputStream = fileInputStream;
	}

	public List<T> getList(){
		return list;
	}
	
	public Map<K, Integer> getIndexMap(){
		return indexMap;
	}
	
	/**
	 * Rebuilds list and indexMap from scratch; on any failure the error is only printed, leaving
	 * whatever entries were added before it.
	 */
	public void parse()
	{
		list = new ArrayList<T>();
		indexMap = new HashMap<K, Integer>();
		
		try
		{
			// The plist root must be a dictionary, otherwise the cast fails and both collections
			// stay empty.
			setRootDict((NSDictionary) PropertyListParser.parse(inputStream));

			for (int i=0; i<getRootDict().allKeys().length; i++){
				// Position i in list matches the value stored for getKey(i), so indexMap gives a
				// key's position in list.
				list.add(getElement(i));
				indexMap.put(getKey(i), i);
			}

		}
		catch(Exception e)
		{
			System.out.println(e);
		}
	}
	
	public abstract T getElement(int index);
	public abstract K getKey(int index);
	public abstract void setRootDict(NSDictionary dict);
	public abstract NSDictionary getRootDict();
}
