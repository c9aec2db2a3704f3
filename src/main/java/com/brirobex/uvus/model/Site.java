package com.brirobex.uvus.model;

import com.j256.ormlite.field.DatabaseField;

import java.util.Arrays;

/**
 * A place that the UV server reports on. PrioritySite keeps these fields in the prioritysites
 * table.
 */
public class Site
{
	@DatabaseField(generatedId = true)
	int		id;

	@DatabaseField
	String	siteCode;

	@DatabaseField
	String	name;

	@DatabaseField
	String	province;

	@DatabaseField
	String	country;

	/**
	 * ORMLite needs the no-argument constructor to build rows read from the table.
	 */
	public Site()
	{
	}

	public String getSiteCode()
	{
		return siteCode;
	}

	public void setSiteCode(String siteCode)
	{
		this.siteCode = siteCode;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getProvince()
	{
		return province;
	}

	public void setProvince(String province)
	{
		this.province = province;
	}

	public String getCountry()
	{
		return country;
	}

	public void setCountry(String country)
	{
		this.country = country;
	}

	/**
	 * The database id is left out, so a stored site equals the same site parsed again.
	 */
	@Override
	public int hashCode()
	{
		// Same four fields as equals, so equal sites hash alike; null fields are allowed.
		return Arrays.hashCode(new Object[] { siteCode, name, province, country });
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		// getClass, not instanceof: an instance of a subclass never equals a plain Site with the
		// same fields.
		if (obj == null || getClass() != obj.getClass())
			return false;
		Site other = (Site) obj;
		return Arrays.equals(new Object[] { siteCode, name, province, country },
				new Object[] { other.siteCode, other.name, other.province, other.country });
	}
}
