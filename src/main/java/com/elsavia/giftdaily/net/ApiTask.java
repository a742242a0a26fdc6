/*
 * Runs one API call in the background and delivers its parsed result to a ResponseCallback. post
 * or get wraps the request and callback in a TaskState, and doInBackground sends it through
 * sendPost or sendGet, repeating up to three times while an attempt marks itself retryable. Both
 * senders turn the reply into a PacketCodec packet for handleResult, which maps the header's
 * result code to an ErrorCode and parses the JSON body into the callback's response class.
 * onPostExecute then calls onSuccess or onError and then onFinish, unless the task's tag was
 * cancelled first.
 */
package com.elsavia.giftdaily.net;

import android.content.Context;
import android.text.TextUtils;

import cn.bd.aide.lib.http.HttpEngine;
import cn.bd.aide.lib.http.exception.NetworkDisconnectedException;
import cn.bd.aide.lib.http.exception.NetworkException;
import cn.bd.aide.lib.json.JsonUtils;
import cn.bd.aide.lib.task.BaseTask;
import cn.bd.aide.lib.util.LogUtils;

import com.elsavia.giftdaily.abs.AbsResponse;
import com.elsavia.giftdaily.account.AccountManager;
import com.elsavia.giftdaily.net.util.ResponseDecompressor;

import java.io.IOException;
import java.util.ArrayList;

public class ApiTask<T extends AbsResponse> extends BaseTask {
	/**
	 * Tags passed to cancel; a tag found here makes onPostExecute drop that result once, and the
	 * tag is then removed.
	 */
	private ArrayList<String> pendingTags = new ArrayList<String>();
	
    /**
     * Mutable per-call state shared by the sending, parsing and delivery steps; one instance
     * travels from post or get through doInBackground to onPostExecute.
     */
    public static class TaskState<T extends AbsResponse> {
    	private ErrorCode status;
    	private ApiRequest request;
    	private ServerResponse response;
    	private ResponseCallback<T> listener;
    	private ServerResult serverResult;
    	private T result;
    	private String method;
    	private Context context;
    	/**
    	 * Set by a send attempt to ask doInBackground for another try.
    	 */
    	private boolean needsRetry;

    	private TaskState(Context context, ApiRequest request, ResponseCallback<T> listener) {
    		// Starts as UNKNOWN, so if no step assigns a status, onPostExecute reports an error
    		// rather than success.
    		this.status = ErrorCode.UNKNOWN;
    		// POST is the default; get overrides it, and doInBackground compares this string to
    		// pick the sender.
    		this.method = "POST";
    		this.context = context;
    		this.request = request;
    		this.listener = listener;
    	}
    }
    
    /**
     * Code 0 is success: the body is parsed as a ServerResult, whose data string is parsed again
     * into the callback's responseClass, and onData receives it. Any other code goes through
     * ErrorCode.fromCode, and a present body still yields a response object carrying the server's
     * error text and failLoginTime.
     */
    private void handleResult(Context context, byte[] token, PacketCodec.Packet packet, TaskState<T> taskState) {
    	ResponseCallback<T> callback = taskState.listener;
        int resultCode = packet.header.resultCode;
        ErrorCode status;
        switch (resultCode) {
			case 0: {
		    	status = ErrorCode.OK;
		    	taskState.status = status;
		    	
		    	// Without a body or a callback, status stays OK and nothing is parsed, so
		    	// onSuccess later receives whatever result already holds, null on a first attempt.
		    	if (packet.body != null && callback != null) {
		    		final String result = new String(packet.body);
		    		// An empty body or an empty JSON array counts as no data; onData still fires,
		    		// with result unparsed.
		    		if (!TextUtils.isEmpty(result) && !result.equals("[]")) {
						try {
							taskState.serverResult = JsonUtils.fromJson(result, ServerResult.class);
							taskState.result = JsonUtils.fromJson(taskState.serverResult.data, callback.responseClass);
							taskState.serverResult.data = null;
							
							// A null parse does not stop onData, which receives the null, but the
							// downgraded status makes onPostExecute call onError instead of
							// onSuccess.
							if (taskState.result == null) {
								taskState.status = ErrorCode.JSON_PARSE_ERROR;
							}
							
				            if (callback != null) {
				            	callback.onData(taskState.result, taskState.response);
				            }
						} catch (Exception e) {
							e.printStackTrace();
							
							// A parse exception skips onData entirely.
							taskState.status = ErrorCode.JSON_PARSE_ERROR;
						}
		    		} else if (callback != null) {
			    		callback.onData(taskState.result, taskState.response);
		    		}
		    	}
		    	

				break;
			}
	    	
			default: {
		    	LogUtils.debug("[ResultCode - " + resultCode + "]");
		    	// Codes without a constant become UNKNOWN; for example code 20008 becomes
		    	// ORDER_NOT_EXIST.
		    	status = ErrorCode.fromCode(resultCode);
		    	taskState.status = status;
		    	// These three codes ask doInBackground to resend; for example code 2 maps to
		    	// INVALID_LENGTH and triggers another attempt, up to three in all.
		    	if (taskState.status == ErrorCode.EMPTY_DATA || taskState.status == ErrorCode.INVALID_LENGTH || taskState.status == ErrorCode.INVALID_DATA) {
		    		taskState.needsRetry = true;
		    	}
	    		
	    		final String result = new String(packet.body);
		    	if (packet.body != null && callback != null && !TextUtils.isEmpty(result) && !result.equals("[]")) {	    		
		    		try {
		    			taskState.serverResult = JsonUtils.fromJson(result, ServerResult.class);
		    			if (taskState.serverResult.data != null && !result.equals("[]")) {
		    				taskState.result = JsonUtils.fromJson(taskState.serverResult.data, callback.responseClass);
		    			} else {
		    				// With no data from the server, an empty instance of the response
		    				// class is made reflectively so the error fields below still have an
		    				// object to fill.
		    				Class<T> responseClass = callback.responseClass;
	    					taskState.result = (T) JsonUtils.Types.getRawType(responseClass).newInstance();
		    			}

		    			taskState.result.error = taskState.serverResult.error;
		    			taskState.result.failLoginTime = taskState.serverResult.failLoginTime;
		    			
		    			// With no server error text, the ErrorCode's own message is used; every
		    			// constant has a non-null message, so a completed block always leaves
		    			// error set.
		    			if (taskState.result.error == null) {
		    				taskState.result.error = status.message;
		    			}

					} catch (Exception e) {
						// A failure here is only logged; status is already set from the result
						// code, so onError still fires, possibly with a null or partly filled
						// result.
						e.printStackTrace();
					}

		    	}
		    	
		    	break;
			}
			
		}
    }
    
    /**
     * Attaches the account token through EncryptedRequest.create and ends the attempt as
     * HTTP_STATUS_ERROR on any non-200 status. A non-empty body is decoded by PacketCodec before
     * handleResult. Each exception type maps to a status, and only IOException is marked
     * retryable.
     */
    private void sendPost(TaskState<T> taskState) {
    	final Context context = taskState.context;
    	
    	ApiRequest request;
    	byte[] token = null;
    	EncryptedRequest encryptedRequest;
    	try {
    		// A null token makes this line throw, which ends in the generic catch as UNKNOWN.
    		token = AccountManager.getInstance().getToken().getBytes();
    		LogUtils.debug("url - " + taskState.request.mRequestUrl);
    		request = taskState.request;
    		encryptedRequest = EncryptedRequest.create(context, request, token);
    		taskState.response = (ServerResponse)HttpEngine.getInstance().post(context, request.getRequestUrl(), encryptedRequest, ServerResponse.class);
    		
    		if (200 != taskState.response.getStatusCode()) {
    			taskState.status = ErrorCode.HTTP_STATUS_ERROR;
				LogUtils.debug("[HTTP_STATUS_ERROR - " + taskState.response.getStatusCode() + "]");
				
				return;
			}
			
			byte[] resultData = taskState.response.getData();

			// An empty or absent body becomes NO_DATA without calling handleResult, so no result
			// is parsed.
			if (resultData != null && resultData.length > 0) {

				PacketCodec.Packet decoded = PacketCodec.decode(context, resultData);
				
				LogUtils.debug("[response: " + request.mAction + "]\n" + decoded.header);
				LogUtils.debug("[response: " + request.mAction + "]\n" + new String(decoded.body, "utf-8"));
				
				handleResult(context, token, decoded, taskState);
				
			} else {
            	taskState.status = ErrorCode.NO_DATA;
            	LogUtils.debug("[NO DATA]");
			}
	        
		} catch (ApiExceptions.ServerException e) {
			taskState.status = ErrorCode.UNKNOWN_SERVER_ERROR;
		} catch (NetworkDisconnectedException e) {
			taskState.status = ErrorCode.NETWORK_DISCONNECTED;
		} catch (NetworkException e) {
			taskState.status = ErrorCode.NETWORK_ERROR;
		} catch (IOException e) {
			taskState.status = ErrorCode.NETWORK_ERROR;
			taskState.needsRetry = true;
		} catch (Exception e) {
			taskState.status = ErrorCode.UNKNOWN;
		} finally {
			// Runs on every exit, including the early return for a bad HTTP status.
			LogUtils.debug("[ResultCode - " + taskState.status + "]");
		}
    }
    
    /**
     * Serializes the request into the URL with buildUrl, asks for gzip or deflate, and
     * decompresses the reply instead of decoding a packet. Exception mapping matches sendPost,
     * except that ServerException has no case of its own here.
     */
    private void sendGet(TaskState<T> taskState) {
    	final Context context = taskState.context;

    	try {
			ApiRequest request;
			LogUtils.debug("url - " + taskState.request.mRequestUrl);
			request = taskState.request;

			String requestUrl = EncryptedRequest.buildUrl(request);
			// No entity is attached; the wrapper only carries the Accept-Encoding header.
			EncryptedRequest encryptedRequest = EncryptedRequest.wrap(null);
			encryptedRequest.addHeader("Accept-Encoding", "gzip,deflate");
			taskState.response = (ServerResponse)HttpEngine.getInstance().get(context, requestUrl, encryptedRequest, ServerResponse.class);
			
			if (200 != taskState.response.getStatusCode()) {
    			taskState.status = ErrorCode.HTTP_STATUS_ERROR;
				LogUtils.debug("[HTTP_STATUS_ERROR - " + taskState.response.getStatusCode() + "]");
				
				return;
			}
			
			byte[] resultData = taskState.response.getData();

			if ((resultData != null) && (resultData.length > 0)) {
				// GET responses are not encrypted, so a successful packet is built by hand
				PacketCodec.Packet decoded = new PacketCodec.Packet();
				decoded.header = new PacketCodec.PacketHeader();
				decoded.header.resultCode = 0;
				// Decompression matches the Accept-Encoding header sent above.
				decoded.body = ResponseDecompressor.decompress(resultData);
				
				LogUtils.debug("[response: " + request.mAction + "]\n" + decoded.header);
				LogUtils.debug("[response: " + request.mAction + "]\n" + new String(decoded.body, "utf-8"));
				
				// handleResult does not read the token, so null is passed.
				handleResult(context, null, decoded, taskState);
				
			} else {
            	taskState.status = ErrorCode.NO_DATA;
            	LogUtils.debug("[NO DATA]");
			}
        
		} catch (NetworkDisconnectedException e) {
			taskState.status = ErrorCode.NETWORK_DISCONNECTED;
		} catch (NetworkException e) {
			taskState.status = ErrorCode.NETWORK_ERROR;
		} catch (IOException e) {
			taskState.status = ErrorCode.NETWORK_ERROR;
			taskState.needsRetry = true;
		} catch (Exception e) {
			taskState.status = ErrorCode.UNKNOWN;
		} finally {
			LogUtils.debug("[ResultCode - " + taskState.status + "]");
		}
    }

	/**
	 * params[0] must be the TaskState handed to execute by post or get.
	 */
	@Override
	public Object doInBackground(Object ... params) {
		TaskState<T> taskState = (TaskState<T>)params[0];
		
		// up to three attempts while the failure is marked as retryable
		int retryCount = 0;
        while(retryCount < 3) {
        	// Cleared first so only the latest attempt decides whether to loop again; status is
        	// overwritten by every attempt.
        	taskState.needsRetry = false;
        	if (TextUtils.equals("POST", taskState.method)) {
        		sendPost(taskState);
        	} else {
        		sendGet(taskState);
        	}
        	
        	if(!taskState.needsRetry) {
    			break;
    		} 
        	
        	retryCount++;
        }

        // The same TaskState goes to onPostExecute, still failed if all three attempts asked for a
        // retry.
        return taskState;
	}
	
	/**
	 * OK calls onSuccess; any other status calls onError with the same result and HTTP response.
	 * Both are followed by onFinish with a null request.
	 */
	@Override
	public void onPostExecute(Object result, String tag) {
		if (pendingTags.contains(tag)) {
			// ArrayList.remove drops only the first occurrence, so a tag cancelled twice still
			// suppresses one later result.
			pendingTags.remove(tag);
			
			return;
		}
		
		TaskState<T> taskState = (TaskState<T>)result;
		
		ResponseCallback<T> listener = taskState.listener;
		
		Context context = taskState.context;
		ServerResponse response = taskState.response;

		T resultResponse = taskState.result;
        if (listener != null) {
            if (taskState.status == ErrorCode.OK) {
                listener.onSuccess(resultResponse, response);
            } else {
                listener.onError(resultResponse, response, taskState.status);
            }
            
            listener.onFinish((EncryptedRequest)null, response);
        }
		
	}
	
	/**
	 * Returns the tag from execute, which callers later pass to cancel or setHeaders; this
	 * method's own type parameter is independent of the class's.
	 */
	public <T extends AbsResponse> String post(Context context, ApiRequest request, ResponseCallback<T> listener) {
		TaskState<T> taskState = new TaskState<T>(context, request, listener);
		String tag = execute(null, taskState);
		
		return tag;
	}
	
	public <T extends AbsResponse> String get(Context context, ApiRequest request, ResponseCallback<T> listener) {
		TaskState<T> taskState = new TaskState<T>(context, request, listener);
		// Only this switch differs from post; doInBackground reads it to use sendGet.
		taskState.method = "GET";
		
		String tag = execute(null, taskState);
		
		return tag;
	}

	/**
	 * Takes the request ids a screen hands over when it is destroyed and cancels each, so their
	 * results are dropped. A null id (no request was sent) is skipped.
	 */
	public void setHeaders(String... tags) {
		if (tags == null) {
			return;
		}
		for (String tag : tags) {
			if (tag != null) {
				cancel(tag);
			}
		}
	}

	/**
	 * Records the tag before delegating, so if the result for that tag still arrives,
	 * onPostExecute discards it.
	 */
	@Override
	public void cancel(String tag) {
		pendingTags.add(tag);
		super.cancel(tag);
	}
}
