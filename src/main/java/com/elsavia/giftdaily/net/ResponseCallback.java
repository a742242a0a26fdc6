/*
 * Receives the result of one API call and works out its response class from the subclass's
 * declared type argument. The caller uses responseClass to parse the reply, then calls the methods
 * in the order given above.
 */
package com.elsavia.giftdaily.net;

import com.elsavia.giftdaily.abs.AbsResponse;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Callback of one ApiTask call. The response class is read from the type argument the subclass
 * gives (new ResponseCallback&lt;XResponse&gt;() { ... }), so a subclass must name a concrete class.
 * onData runs on the worker thread; onSuccess or onError, then onFinish, run on the main thread.
 * Every method does nothing by default, so a subclass overrides only what it needs.
 */
public abstract class ResponseCallback<T extends AbsResponse> {
	/**
	 * Stays null when the constructor cannot find a concrete class.
	 */
	public Class<T> responseClass;

	@SuppressWarnings("unchecked")
	public ResponseCallback() {
		// Only the direct superclass is checked. An anonymous new ResponseCallback<X>() {} gives
		// X, but a subclass that is itself generic in T leaves responseClass null.
		Type superclass = getClass().getGenericSuperclass();
		if (superclass instanceof ParameterizedType) {
			Type type = ((ParameterizedType) superclass).getActualTypeArguments()[0];
			// A generic argument such as ListResponse<Item> gives its raw class, ListResponse.
			if (type instanceof ParameterizedType) {
				type = ((ParameterizedType) type).getRawType();
			}
			if (type instanceof Class) {
				responseClass = (Class<T>) type;
			}
		}
	}

	public void onData(T response, ServerResponse serverResponse) {
	}

	public void onSuccess(T response, ServerResponse serverResponse) {
	}

	public void onError(T response, ServerResponse serverResponse, ErrorCode errorCode) {
	}

	public void onFinish(EncryptedRequest request, ServerResponse serverResponse) {
	}
}
