/*
 * Reads a whole response body as text, passes it through DateUtils.convertToString, then parses it
 * with fastjson into the Type given at construction.
 */
package com.taldatix.tally.net.convert;

import com.alibaba.fastjson.JSON;
import com.squareup.okhttp.ResponseBody;
import com.taldatix.tally.util.DateUtils;

import java.io.IOException;
import java.lang.reflect.Type;

import retrofit.Converter;

final class JsonResponseBodyConverter<T> implements Converter {
	private final Type type;

	public JsonResponseBodyConverter(Type type) {
		this.type = type;
	}

	@Override
	public Object convert(Object value) throws IOException {
		return parseBody((ResponseBody) value);
	}

	public T parseBody(ResponseBody body) throws IOException {
		if (body != null) {

			// string() reads the entire body into memory at once, so the date rewrite below sees
			// the complete JSON text.
			String json = body.string();
			//检测并转换服务端毫秒为北京时间
			json = DateUtils.convertToString(json);
			return (T) JSON.parseObject(json, type);
		}

		// A null body gives a null result instead of an exception, so callers must handle null.
		return null;
	}
}
