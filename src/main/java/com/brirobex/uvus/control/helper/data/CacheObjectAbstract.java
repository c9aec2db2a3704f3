package com.brirobex.uvus.control.helper.data;

import com.brirobex.uvus.control.helper.Constants;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public abstract class CacheObjectAbstract implements Serializable{

	private static final long serialVersionUID = -5080393489083860347L;
	/**
	 * Transient, so after deserialization this list is null and adding or notifying listeners
	 * throws until it is set again.
	 */
	protected transient List<CacheChangeListener> listeners = new ArrayList<CacheChangeListener>();
	private long timeStamp;
	private long lifeTimeSec;

	public CacheObjectAbstract(long lifeTimeSec) {
		this.timeStamp = System.currentTimeMillis();
		this.lifeTimeSec = lifeTimeSec;
	}

	/**
	 * Adds cache element change listener to listener list
	 * @param listener
	 */
	public void addCacheChangelistener(CacheChangeListener listener) {
		this.listeners.add(listener);
	}

	/**
	 * Removes a cache element from a list for monitoring
	 * @param listener
	 */
	public void removeCacheChangeListener(CacheChangeListener listener) {
		this.listeners.remove(listener);
	}

	/**
	 * To modify an element in the cache, the caller must invoke a method on the underlying
	 * element and this method should be called in the update to the object is reflected.
	 * 
	 * This changes the timeStamp
	 */
	protected void notifyCacheListeners() {
		// Resetting the timestamp here restarts the expiry window on every change.
		this.timeStamp = System.currentTimeMillis();
		for (CacheChangeListener listener : this.listeners) {
			// Listeners receive this element's hash code as the id, not the value of getKey().
			listener.elementChanged(this.hashCode());
		}
	}

	public abstract Object getKey();

	public abstract Object getObject();

	public long getTimeStamp() {
		return timeStamp;
	}

	public long getLifeTimeSec() {
		return lifeTimeSec;
	}

	/**
	 * A lifetime of -1 means the entry never expires; otherwise it expires once lifeTimeSec
	 * seconds have passed since the last timestamp, e.g. 60 gives timeStamp + 60000 ms.
	 */
	public boolean isExpired() {
		if (lifeTimeSec == Constants.INFINITE) {
			return false;
		} else {
			if ((this.timeStamp + lifeTimeSec * 1000) > System.currentTimeMillis()) {
				return false;
			} else {
				return true;
			}
		}
	}


}
