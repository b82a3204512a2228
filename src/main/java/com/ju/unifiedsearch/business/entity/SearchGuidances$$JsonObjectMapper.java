/*
 * Converts SearchGuidances to and from JSON for the LoganSquare library. parse reads one JSON
 * object key by key and passes each value to parseField, which sets the matching field. serialize
 * writes those six keys back, omitting any string that is null. qrCodeUrl and feedbackUrl are
 * never read or written here.
 */
package com.ju.unifiedsearch.business.entity;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class SearchGuidances$$JsonObjectMapper extends JsonMapper<SearchGuidances>  {
  /**
   * A parser that is not yet advanced is moved to its first token. If that token does not start an
   * object, the value is skipped and null is returned instead of an empty instance.
   */
  @Override
  public SearchGuidances parse(JsonParser jsonParser) throws IOException {
    SearchGuidances instance = new SearchGuidances();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    // skipChildren after each value passes over the nested content of objects or arrays that
    // parseField did not consume. This keeps the loop on this object's own keys until its
    // END_OBJECT.
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      jsonParser.skipChildren();
    }
    return instance;
  }

  /**
   * Six keys are recognised; any other key is ignored. Strings become null for a JSON null, object
   * or array. The three line and limit counts become 0 when a value cannot be read as a number, so
   * a missing or bad count looks the same as 0.
   */
  public void parseField(SearchGuidances instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("background".equals(fieldName)) {
      instance.background = jsonParser.getValueAsString(null);
    }
    else if ("h5DefaultWords".equals(fieldName)) {
      instance.h5DefaultWords = jsonParser.getValueAsString(null);
    }
    else if ("hotWordsMaxLine".equals(fieldName)) {
      instance.hotWordsMaxLine = jsonParser.getValueAsInt();
    }
    else if ("hotWordsShowLine".equals(fieldName)) {
      instance.hotWordsShowLine = jsonParser.getValueAsInt();
    }
    else if ("resultShowLimit".equals(fieldName)) {
      instance.resultShowLimit = jsonParser.getValueAsInt();
    }
    else if ("tips".equals(fieldName)) {
      instance.tips = jsonParser.getValueAsString(null);
    }
  }

  /**
   * When writeStartAndEnd is false, only the fields are written, into an object the caller has
   * already opened.
   */
  public void serialize(SearchGuidances object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.background != null) {
      jsonGenerator.writeStringField("background", object.background);
    }
    if (object.h5DefaultWords != null) {
      jsonGenerator.writeStringField("h5DefaultWords", object.h5DefaultWords);
    }
    // The three int counts are always written. An instance parsed without them is written back
    // with zeros.
    jsonGenerator.writeNumberField("hotWordsMaxLine", object.hotWordsMaxLine);
    jsonGenerator.writeNumberField("hotWordsShowLine", object.hotWordsShowLine);
    jsonGenerator.writeNumberField("resultShowLimit", object.resultShowLimit);
    if (object.tips != null) {
      jsonGenerator.writeStringField("tips", object.tips);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
