/*
 * Converts a Category to and from JSON through the LoganSquare JsonMapper base class, using a
 * Jackson streaming parser and generator. parse walks one JSON object and hands each key and its
 * value to parseField, which fills the three known fields. serialize writes the same keys back and
 * leaves out null strings.
 */
package com.ju.unifiedsearch.business.entity;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class Category$$JsonObjectMapper extends JsonMapper<Category>  {
  /**
   * If the parser has not been advanced yet, it is moved to its first token. Any value other than
   * an object is skipped whole and gives null, so a JSON array or string never yields a Category.
   */
  @Override
  public Category parse(JsonParser jsonParser) throws IOException {
    Category instance = new Category();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    // Each pass reads a key, moves to its value and calls skipChildren after parseField. Without
    // that step, a nested object or array under an unknown key would be read as fields of this
    // object.
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      jsonParser.skipChildren();
    }
    return instance;
  }

  /**
   * Unknown keys are ignored and leave the field at its default. getValueAsString(null) gives null
   * for a JSON null, object or array.
   */
  public void parseField(Category instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("categoryId".equals(fieldName)) {
      instance.categoryId = jsonParser.getValueAsString(null);
    }
    else if ("categoryName".equals(fieldName)) {
      instance.categoryName = jsonParser.getValueAsString(null);
    }
    else if ("num".equals(fieldName)) {
      // getValueAsInt gives 0 when the value cannot be read as a number, for example "abc".
      instance.num = jsonParser.getValueAsInt();
    }
  }

  public void serialize(Category object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.categoryId != null) {
      jsonGenerator.writeStringField("categoryId", object.categoryId);
    }
    if (object.categoryName != null) {
      jsonGenerator.writeStringField("categoryName", object.categoryName);
    }
    // num is always written because a primitive int cannot be null. A Category parsed without
    // "num" is written back with "num":0.
    jsonGenerator.writeNumberField("num", object.num);
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
