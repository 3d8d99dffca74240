/*
 * Reads JSON with Jackson into untyped maps and lists or into ResponRiwayatTransaksiModel, and
 * flattens nested objects. process calls parseJSONList and then recJSONReader recursively to
 * reduce each array element to one level. NullSerializer is used by CustomJacksonObjectMapper.
 */
package com.draritor.ownNgobrol2.module.belibayarwebview.utils;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.draritor.ownNgobrol2.module.belibayarwebview.model.ResponRiwayatTransaksiModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class JSONParser {

	/**
	 * The input must be a JSON array of objects; Jackson maps each object to a LinkedHashMap,
	 * which extends HashMap.
	 */
	public static List<HashMap<String, Object>> parseJSONList(String json)
			throws JsonParseException, JsonMappingException, IOException {

		// read the json string
		ObjectMapper om = new ObjectMapper();
		// Inclusion settings only affect serialization, so this has no effect on the readValue
		// below.
		om.setSerializationInclusion(JsonInclude.Include.NON_NULL);
		// parse JSON to a list of hashmaps
		List<HashMap<String, Object>> jsonMap = om.readValue(json,
				List.class);

		return jsonMap;
	}
	
	/**
	 * The input must be a JSON object; nested objects come back as LinkedHashMap values.
	 */
	public static HashMap<String, Object> parseJSON(String json)
			throws JsonParseException, JsonMappingException, IOException {

		// read the json string
		ObjectMapper om = new ObjectMapper();
		// parse JSON to hashmap
		HashMap<String, Object> jsonMap = om.readValue(json,
				HashMap.class);

		return jsonMap;
	}

	/**
	 * The custom mapper's null handling applies to writing, not to this read.
	 */
	public static ResponRiwayatTransaksiModel parseJSONRiwayatTransaksi(String json) throws JsonParseException, JsonMappingException, IOException{

		CustomJacksonObjectMapper om = new CustomJacksonObjectMapper();
		ResponRiwayatTransaksiModel jsonMap = om.readValue(json, ResponRiwayatTransaksiModel.class);

		return  jsonMap;
	}

	/**
	 * For example, the element {"a":1,"b":{"c":2,"d":{"e":3}}} becomes {a:1,c:2,e:3}. An entry
	 * written later replaces an earlier one with the same key, and array values are kept whole
	 * rather than descended into.
	 */
	public static List<HashMap<String, Object>> process(String json)
			throws JsonParseException, JsonMappingException, IOException {
		List<HashMap<String, Object>> jsonParsed = parseJSONList(json);
		List<HashMap<String, Object>> output = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> hashMap;
		LinkedHashMap<String, Object> tempOutput;

		// flatten nested maps at all depths, keeping 'chart_table' unflattened
		for (int i = 0; i < jsonParsed.size(); i++) {
			hashMap = jsonParsed.get(i);
			tempOutput = new LinkedHashMap<String, Object>();
			for (Map.Entry<String, Object> entry : hashMap.entrySet()) {

				// A map under chart_table stays whole at any depth, under its own key.
				if (entry.getValue() instanceof HashMap
						&& !entry.getKey().equals("chart_table")) {
					recJSONReader(tempOutput,
							(HashMap<String, Object>) entry.getValue());
				} else {
					tempOutput.put(entry.getKey(), entry.getValue());
				}
			}
			output.add(tempOutput);
		}

		return output;
	}

	/**
	 * Merges depth-first into one shared output map and drops the keys that only held nesting.
	 */
	private static void recJSONReader(HashMap<String, Object> output,
			HashMap<String, Object> json) {
		for (Map.Entry<String, Object> entry : json.entrySet()) {

			if (!entry.getKey().toString().equals("chart_table")) {
				if (entry.getValue() instanceof HashMap) {
					recJSONReader(output, (HashMap<String, Object>) entry.getValue());
				} else {
					output.put(entry.getKey(), entry.getValue());
				}
			} else {
				output.put(entry.getKey(), entry.getValue());
			}

		}
	}

	/**
	 * As the null-value serializer, it writes an empty JSON string wherever a null would be
	 * written.
	 */
	public static class NullSerializer extends JsonSerializer<Object> {

		@Override
		public void serialize(Object value, JsonGenerator jgen,
				SerializerProvider provider) throws IOException,
				JsonProcessingException {
			jgen.writeString("");
		}
	}
}
