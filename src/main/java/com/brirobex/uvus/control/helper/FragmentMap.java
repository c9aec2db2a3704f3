/*
 * Lazily creates and caches one weather fragment for each FragmentEnum key, so repeated requests
 * return the same instance. Each new fragment gets arguments holding the owning parent's tag and a
 * type string, "current" or "forecast".
 */
package com.brirobex.uvus.control.helper;

import android.os.Bundle;

import com.brirobex.uvus.control.CurrentFragment;
import com.brirobex.uvus.control.ForecastFragment;
import com.brirobex.uvus.control.WeatherFragmentAbstract;

import java.util.HashMap;

public class FragmentMap extends HashMap<FragmentMap.FragmentEnum, WeatherFragmentAbstract> {
	private static final int CACHE_SIZE = 2;
	
	public enum FragmentEnum {
		CURRENT_FRAG, FORECAST_FRAG;
	}
	
	private static final long serialVersionUID = 6740529975677489988L;
	private String parentTag;

	public FragmentMap(String parentTag) {
		// The initial capacity of 2 matches the two enum values.
		super(CACHE_SIZE);
		this.parentTag = parentTag;
	}

	public WeatherFragmentAbstract getFragment( FragmentEnum frag ){
		WeatherFragmentAbstract fragment;
		
		switch(frag){
		case CURRENT_FRAG:
			// A fragment is built and its arguments are set only on the first request; later calls
			// reuse the cached fragment.
			if(get(FragmentEnum.CURRENT_FRAG) == null){
				fragment = new CurrentFragment();
				Bundle b = new Bundle();
				b.putString("parentFrag", parentTag);
				b.putString("type", "current");
				fragment.setArguments(b);
				put(FragmentEnum.CURRENT_FRAG, fragment);
			}
			fragment = get(FragmentEnum.CURRENT_FRAG);
			break;
			
		case FORECAST_FRAG:
			if(get(FragmentEnum.FORECAST_FRAG) == null){
				fragment = new ForecastFragment();
				Bundle b = new Bundle();
				b.putString("parentFrag", parentTag);
				b.putString("type", "forecast");
				fragment.setArguments(b);
				put(FragmentEnum.FORECAST_FRAG, fragment);
			}
			fragment = get(FragmentEnum.FORECAST_FRAG);
			break;
			
		default:
			// This is reached only by a FragmentEnum value that has no case above.
			throw new RuntimeException("Not found");
		}
		
		return fragment;
	}

}
