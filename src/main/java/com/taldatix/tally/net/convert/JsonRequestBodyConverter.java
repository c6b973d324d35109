/*
 * Serializes any request value with fastjson and wraps the JSON text in an OkHttp body typed as
 * UTF-8 JSON; convert only casts the value and hands it to toJsonBody.
 */
package com.taldatix.tally.net.convert;

import com.alibaba.fastjson.JSON;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;

import java.io.IOException;

import retrofit.Converter;

final class JsonRequestBodyConverter<T> implements Converter {
	/**
	 * Parsed once and shared by every body this converter builds.
	 */
	private static final MediaType mediaType = MediaType
			.parse("application/json; charset=UTF-8");

	@Override
	public Object convert(Object value) throws IOException {
		return toJsonBody((T) value);
	}

	
	public RequestBody toJsonBody(T value) throws IOException {

		String json = JSON.toJSONString(value);

		return RequestBody.create(mediaType, json);
	}
}
