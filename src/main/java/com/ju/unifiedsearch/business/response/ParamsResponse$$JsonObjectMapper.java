/*
 * Reads and writes ParamsResponse JSON with Jackson's streaming API. The nested param object goes
 * to the SearchGuidances mapper and every other field to the SearchBaseResponse mapper. parse
 * steps through field names, gives each value to parseField and skips leftover nested content so
 * the next name is read in place. serialize writes param, then the inherited fields, into one
 * object.
 */
package com.ju.unifiedsearch.business.response;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.ju.unifiedsearch.business.base.SearchBaseResponse;
import com.ju.unifiedsearch.business.entity.SearchGuidances;

import java.io.IOException;

public final class ParamsResponse$$JsonObjectMapper extends JsonMapper<ParamsResponse> {
  private static final JsonMapper<SearchBaseResponse> parentObjectMapper = LoganSquare.mapperFor(SearchBaseResponse.class);

  private static final JsonMapper<SearchGuidances> searchGuidancesMapper = LoganSquare.mapperFor(SearchGuidances.class);

  public ParamsResponse parse(JsonParser jsonParser) throws IOException {
    ParamsResponse instance = new ParamsResponse();
    if (jsonParser.getCurrentToken() == null)
      jsonParser.nextToken();
    // Input that does not start with an object is skipped and null is returned.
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

  public void parseField(ParamsResponse instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("param".equals(fieldName)) {
      // The parser is on the value's first token here; whatever the SearchGuidances mapper
      // returns, possibly null, replaces the current param.
      instance.setParam(searchGuidancesMapper.parse(jsonParser));
    } else {
      parentObjectMapper.parseField(instance, fieldName, jsonParser);
    }
  }

  public void serialize(ParamsResponse object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // A null param leaves the field out of the output.
    if (object.getParam() != null) {
      jsonGenerator.writeFieldName("param");
      // true so the nested value gets its own braces inside the outer object.
      searchGuidancesMapper.serialize(object.getParam(), jsonGenerator, true);
    }
    // false so the base fields join the outer object rather than opening a new one.
    parentObjectMapper.serialize(object, jsonGenerator, false);
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
