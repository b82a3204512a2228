/*
 * Reads and writes HotWordResponse JSON with Jackson's streaming API, handling hotWordList as a
 * string array and delegating every other field to the SearchBaseResponse mapper. parse walks
 * field names, hands each value to parseField and skips unread nested content before the next
 * name. serialize writes the words, then the inherited fields, into one object.
 */
package com.ju.unifiedsearch.business.response;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.ju.unifiedsearch.business.base.SearchBaseResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class HotWordResponse$$JsonObjectMapper extends JsonMapper<HotWordResponse> {
  private static final JsonMapper<SearchBaseResponse> parentObjectMapper = LoganSquare.mapperFor(SearchBaseResponse.class);

  public HotWordResponse parse(JsonParser jsonParser) throws IOException {
    HotWordResponse instance = new HotWordResponse();
    if (jsonParser.getCurrentToken() == null)
      jsonParser.nextToken();
    // Non-object input, such as a bare array or string, is skipped and yields null rather than an
    // empty instance.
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

  public void parseField(HotWordResponse instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("hotWordList".equals(fieldName)) {
      // A non-array value, including JSON null, clears the list rather than leaving an earlier
      // value.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
      	ArrayList<String> collection = new ArrayList<String>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          String item1;
          // Scalars are taken as text, so a number 5 becomes "5", and JSON null becomes a null
          // entry.
          item1 = jsonParser.getValueAsString(null);
          collection.add(item1);
        }
        instance.setHotWordList(collection);
      } else {
        instance.setHotWordList(null);
      }
    } else {
      parentObjectMapper.parseField(instance, fieldName, jsonParser);
    }
  }

  public void serialize(HotWordResponse object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    List<String> lslist1 = object.getHotWordList();
    // A null list omits the field; null entries are dropped, so ["a", null] is written as ["a"].
    if (lslist1 != null) {
      jsonGenerator.writeFieldName("hotWordList");
      jsonGenerator.writeStartArray();
      for (String string1 : lslist1) {
        if (string1 != null) {
          jsonGenerator.writeString(string1);
        }
      }
      jsonGenerator.writeEndArray();
    }
    // false keeps the inherited fields inside the object opened above.
    parentObjectMapper.serialize(object, jsonGenerator, false);
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
