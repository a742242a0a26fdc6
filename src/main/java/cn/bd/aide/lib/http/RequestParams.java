/*
 * Collects the request headers and optional body that HttpEngine.execute applies to a connection.
 */
package cn.bd.aide.lib.http;

import org.apache.http.HttpEntity;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Headers and body of one request; HttpEngine writes the entity as the POST body.
 */
public class RequestParams {

	/**
	 * Keeps insertion order, so headers are applied in the order added. A repeated name replaces
	 * the earlier value.
	 */
	private final Map<String, String> headers = new LinkedHashMap<String, String>();
	private HttpEntity entity;

	/**
	 * Protected, so instances come from subclasses or this package.
	 */
	protected RequestParams() {
	}

	public void addHeader(String name, String value) {
		headers.put(name, value);
	}

	/**
	 * Returns the live map, not a copy.
	 */
	public Map<String, String> getHeaders() {
		return headers;
	}

	public void setEntity(HttpEntity entity) {
		this.entity = entity;
	}

	public HttpEntity getEntity() {
		return entity;
	}
}
