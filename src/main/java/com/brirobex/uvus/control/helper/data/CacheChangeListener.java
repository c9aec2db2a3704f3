/*
 * Callback for cache changes; receives the changed element's identifier.
 */
package com.brirobex.uvus.control.helper.data;

public interface CacheChangeListener {

	public void elementChanged(Object objId);

}
