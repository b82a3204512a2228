/*
 * Converts SearchBaseResponse to and from JSON with Jackson streaming. parseField fills one named
 * property per call, and serialize writes every property, optionally wrapped in its own object
 * braces.
 */
package com.ju.unifiedsearch.business.base;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;

import java.io.IOException;

/**
 * JSON conversion
 *
 * <ul><li>Object Class: {@link com.ju.unifiedsearch.business.base.SearchBaseResponse}</li></ul>
 *
 */
public final class SearchBaseResponse$$JsonObjectMapper extends JsonMapper<SearchBaseResponse> {

	@Override
	public SearchBaseResponse parse(JsonParser jsonParser) throws IOException {
		return null;
	}

	@Override
	public void parseField(SearchBaseResponse object, String fieldName, JsonParser jsonParser) throws IOException {
		// Names are matched exactly; an unknown field name falls through every branch and is
		// ignored.
		if ("appType".equals(fieldName)) {
			object.setAppType(jsonParser.getValueAsInt());
		}
		else if ("currentLength".equals(fieldName)) {
			object.setCurrentLength(jsonParser.getValueAsInt());
		}
		else if ("errorCode".equals(fieldName)) {
			object.setErrorCode(jsonParser.getValueAsInt());
		}
		else if ("errorDesc".equals(fieldName)) {
			// A JSON null or non-scalar value yields null here rather than an error.
			object.setErrorDesc(jsonParser.getValueAsString(null));
		}
		else if ("resultCode".equals(fieldName)) {
			object.setResultCode(jsonParser.getValueAsInt());
		}
		else if ("signatureServer".equals(fieldName)) {
			object.setSignatureServer(jsonParser.getValueAsString(null));
		}
		else if ("total".equals(fieldName)) {
			object.setTotal(jsonParser.getValueAsInt());
		}
	}

	@Override
	public void serialize(SearchBaseResponse object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
		// Passing false lets a caller write these fields into an object it has already opened.
		if (writeStartAndEnd) {
			jsonGenerator.writeStartObject();
		}
		
		// Integer fields are always written, even when 0.
		jsonGenerator.writeNumberField("appType", object.getAppType());
		jsonGenerator.writeNumberField("currentLength", object.getCurrentLength());
		jsonGenerator.writeNumberField("errorCode", object.getErrorCode());
		// Null strings are left out entirely instead of being written as JSON null.
		if (object.getErrorDesc() != null) {
			jsonGenerator.writeStringField("errorDesc", object.getErrorDesc());
		}
		jsonGenerator.writeNumberField("resultCode", object.getResultCode());
		if (object.getSignatureServer() != null) {
			jsonGenerator.writeStringField("signatureServer", object.getSignatureServer());
		}
		jsonGenerator.writeNumberField("total", object.getTotal());
		if (writeStartAndEnd) {
			jsonGenerator.writeEndObject();
		}
	}
}
