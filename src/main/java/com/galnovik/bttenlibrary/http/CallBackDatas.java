/*
 * Reports a request's outcome: the parsed ResponseBase on success, or an error message on failure.
 */
package com.galnovik.bttenlibrary.http;

import com.galnovik.bttenlibrary.base.bean.ResponseBase;

public interface CallBackDatas<T> {
	/**
	 * success
	 */
	void onSuccess(ResponseBase resultmessage);

	/**
	 * exception
	 */
	void onFail(String msg);
}
