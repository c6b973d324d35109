/*
 * Supplies Retrofit with fastjson-based converters: every response body is parsed into the
 * requested type, and every request value is written as JSON, ignoring the type and annotations
 * passed to toRequestBody.
 */
package com.taldatix.tally.net.convert;

import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.ResponseBody;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit.Converter;

public class JsonConverterFactory extends Converter.Factory{

	public static JsonConverterFactory create() {
		return new JsonConverterFactory();
	}

	@Override
	public Converter<ResponseBody, ?> fromResponseBody(
			Type type, Annotation[] annotations) {
		return new JsonResponseBodyConverter<Object>(type);
	}

	@Override
	public Converter<?, RequestBody> toRequestBody(
			Type type, Annotation[] annotations) {
		return new JsonRequestBodyConverter<Object>();
	}
}
