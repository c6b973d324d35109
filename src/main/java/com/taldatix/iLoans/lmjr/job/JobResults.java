/*
 * Holds the two event types that background jobs post: JobResponse carries a numeric request code
 * plus the parsed or raw reply, and JobError carries the same code when a request fails. A
 * JobError built with a cause may also get a user-facing message, picked by matching text in that
 * failure's nested cause.
 */
package com.taldatix.iLoans.lmjr.job;

import com.taldatix.iLoans.lmjr.AppContent;
import com.taldatix.iLoans.lmjr.R;
import com.taldatix.lib.util.Logger;

public class JobResults {
	
	public static class JobError {
		
		public static String HOST_UNREACHABLE_ERROR = "EHOSTUNREACH";
		public static String TIMEOUT_ERROR = "ETIMEDOUT";
		public static String NETWORK_UNREACHABLE_ERROR = "ENETUNREACH";
		public static String UNEXPECTED_ERROR = "UNEXPECTED";
		public static String UNAUTHORIZED_ERROR = "UNAUTHORIZED";
		public static String NOT_FOUND_ERROR = "NOTFOUND";
		
		private int code;
		private Throwable cause;
		private String message;
		private String matchedKey;
		
		public JobError (int code) {
			this (code, null);
		}
		/**
		 * Only the cause's own cause is inspected. Its message is searched for each key in turn
		 * and the first hit wins, so a message holding both the host and timeout keys maps to the
		 * host key. With no nested cause, or a null message, message and matchedKey both stay
		 * null.
		 */
		public JobError (int code, Throwable cause) {
			this.code = code;
			this.cause = cause;
			if (cause != null) {
				String msg = cause.getCause() != null ? cause.getCause().getMessage() : null;
				Logger.logLong("throwable: " + msg);
				if (msg != null) {
					if (msg.contains(HOST_UNREACHABLE_ERROR)) {
						message = AppContent.getInstance()
								.getString(R.string.connect_exception);
						matchedKey = HOST_UNREACHABLE_ERROR;
					} else if (msg.contains(TIMEOUT_ERROR)) {
						message = AppContent.getInstance()
								.getString(R.string.connect_timeout);
						matchedKey = TIMEOUT_ERROR;
					} else if (msg.contains(NETWORK_UNREACHABLE_ERROR)) {
						message = AppContent.getInstance()
								.getString(R.string.connect_exception);
						matchedKey = NETWORK_UNREACHABLE_ERROR;
					} else if (msg.contains(UNEXPECTED_ERROR)) {
						message = AppContent.getInstance()
								.getString(R.string.connect_exception);
						matchedKey = UNEXPECTED_ERROR;
					} else if (msg.contains(UNAUTHORIZED_ERROR)) {
						message = AppContent.getInstance()
								.getString(R.string.connect_exception);
						matchedKey = UNAUTHORIZED_ERROR;
					} else if (msg.contains(NOT_FOUND_ERROR)) {
						message = AppContent.getInstance()
								.getString(R.string.connect_exception);
						matchedKey = NOT_FOUND_ERROR;
					} else {
						message = AppContent.getInstance()
								.getString(R.string.connect_exception);
					}
				}

			}
		}
		
		/**
		 * Returns null when the error was built without a cause or without a usable nested
		 * message.
		 */
		public String getMessage2 () {
			return message;
		}
		
		public int getCode () {
			return code;
		}
    }
	
	public static class JobResponse<T> {	    
	    private int code;
	    private T data;
	    
	    public JobResponse (int code, T data) {
	    	this.code = code;
	    	this.data = data;
	    }
	    
	    public T getData () {
	    	return data;
	    }
	    
	    public int getCode () {
	    	return code;
	    }
	}
}
