/*
 * Reads and writes PollingParamResponse JSON with Jackson's streaming API. The params field goes
 * to the ParamResponse mapper and every other field to the SearchBaseResponse mapper. parse loops
 * over field names, calls parseField on each value and skips remaining nested content so the next
 * name lines up. serialize writes params, then the inherited fields, into a single object.
 */
package com.ju.unifiedsearch.business.response;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.ju.unifiedsearch.business.base.SearchBaseResponse;

import java.io.IOException;

public final class PollingParamResponse$$JsonObjectMapper extends JsonMapper<PollingParamResponse> {
  private static final JsonMapper<SearchBaseResponse> parentObjectMapper = LoganSquare.mapperFor(SearchBaseResponse.class);

  private static final JsonMapper<ParamResponse> paramResponseMapper = LoganSquare.mapperFor(ParamResponse.class);

  public PollingParamResponse parse(JsonParser jsonParser) throws IOException {
    PollingParamResponse instance = new PollingParamResponse();
    if (jsonParser.getCurrentToken() == null)
      jsonParser.nextToken();
    // Anything but an object start is skipped and the method returns null instead of an instance.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      jsonParser.skipChildren();
    }
    return instance;
  }

  public void parseField(PollingParamResponse instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("params".equals(fieldName)) {
      // The ParamResponse mapper consumes the nested value starting at its first token, and its
      // result, possibly null, replaces params.
      instance.setParams(paramResponseMapper.parse(jsonParser));
    } else {
      parentObjectMapper.parseField(instance, fieldName, jsonParser);
    }
  }

  public void serialize(PollingParamResponse object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // A null params value omits the field from the output.
    if (object.getParams() != null) {
      jsonGenerator.writeFieldName("params");
      paramResponseMapper.serialize(object.getParams(), jsonGenerator, true);
    }
    // false writes the base fields into the object opened above.
    parentObjectMapper.serialize(object, jsonGenerator, false);
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
