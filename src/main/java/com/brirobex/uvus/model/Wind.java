package com.brirobex.uvus.model;

/**
 * The wind of a Weather: speed, scale and direction, as the server sends them.
 */
public class Wind
{
	/**
	 * All three start null until set; Weather creates the Wind empty.
	 */
	private String	value;

	private String	scale;

	private String	dir;

	public String getValue()
	{
		return value;
	}

	public void setValue(String value)
	{
		this.value = value;
	}

	public String getScale()
	{
		return scale;
	}

	public void setScale(String scale)
	{
		this.scale = scale;
	}

	public String getDir()
	{
		return dir;
	}

	public void setDir(String dir)
	{
		this.dir = dir;
	}
}
