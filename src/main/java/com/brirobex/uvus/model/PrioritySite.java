/*
 * Adds a stored foreign reference to a Location on top of the inherited Site fields, and is saved
 * in the "prioritysites" table. It also keeps an in-memory priority flag that callers raise or
 * lower. Equality and hashing extend Site's with the location, so two entries at different
 * locations differ even if their names match.
 */
package com.brirobex.uvus.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "prioritysites")
public class PrioritySite extends Site
{
    /*
     * ======================================================================
     * Final numbers
     * ======================================================================
     */
    public static final String LOCATION_ID_FIELD_NAME = "location_id";
    
    /*
     * ======================================================================
     * Fields
     * ======================================================================
     */
    
    @DatabaseField(columnName = LOCATION_ID_FIELD_NAME, foreign = true)
    Location location;
    
    /**
     * Has no DatabaseField annotation, so OrmLite does not store it; each instance starts at
     * false.
     */
    Boolean priority = false;
    
    /*
     * ======================================================================
     * Constructors
     * ======================================================================
     */

    PrioritySite()
    {
        // Empty
    }

    /**
     * Copies only name, province and country; the location is left null and must be found
     * elsewhere.
     */
    public PrioritySite(Site s)
    {
        name = s.name;
        province = s.province;
        country = s.country;
        location = null;
    }

    public PrioritySite(String name, String province, String country, Location loc)
    {
        this.name = name;
        this.province = province;
        this.country = country;
        this.location = loc;
    }

    /*
     * ======================================================================
     * Methods
     * ======================================================================
     */

    public final boolean isHighPriority()
    {
        return priority;
    }
    
    public void upPriority()
    {
        priority = true;
    }
    
    public void downPriority()
    {
        priority = false;
    }
    
    public final Location getLocation()
    {
        return location;
    }
    
    @Override
    public String toString()
    {
        return name;
    }
    
    @Override
    public int hashCode()
    {
        final int prime = 31;
        // Starts from Site's hash and mixes in the location; a null location adds 0, giving 31
        // times the Site hash.
        int result = super.hashCode();
        result = prime * result
                + ((location == null) ? 0 : location.hashCode());
        return result;
    }

    /**
     * Priority is not compared, so two entries that differ only in priority are equal and hash
     * alike.
     */
    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        if (!super.equals(obj))
            return false;
        // The exact class check keeps a plain Site from ever equaling a PrioritySite here.
        if (getClass() != obj.getClass())
            return false;
        PrioritySite other = (PrioritySite) obj;
        if (location == null)
        {
            if (other.location != null)
                return false;
        }
        else if (!location.equals(other.location))
            return false;
        return true;
    }
}
