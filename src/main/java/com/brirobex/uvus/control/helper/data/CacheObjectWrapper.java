/*
 * A concrete cache entry that holds a fixed key and the object stored under it. Its expiry clock
 * starts when it is constructed.
 */
package com.brirobex.uvus.control.helper.data;

public class CacheObjectWrapper extends CacheObjectAbstract {

	private static final long serialVersionUID = 5448133347180220681L;
	private Object key;
	private Object obj;

	public CacheObjectWrapper(Object key, Object obj, long lifeTime) {
		super(lifeTime);
		this.key = key;
		this.obj = obj;
	}

	@Override
	public Object getObject() {
		return this.obj;
	}

	@Override
	public Object getKey() {
		return this.key;
	}
}
