/*
 * Jackson mapper whose serializer provider writes each null value as an empty string through
 * JSONParser.NullSerializer.
 */
package com.draritor.ownNgobrol2.module.belibayarwebview.utils;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ser.DefaultSerializerProvider;
import com.draritor.ownNgobrol2.module.belibayarwebview.utils.JSONParser.NullSerializer;

public class CustomJacksonObjectMapper extends ObjectMapper {

	public CustomJacksonObjectMapper() {
		DefaultSerializerProvider.Impl sp = new DefaultSerializerProvider.Impl();
		// The null serializer applies only when writing JSON, not when reading it.
		sp.setNullValueSerializer(new NullSerializer());
		setSerializerProvider(sp);
	}
}
