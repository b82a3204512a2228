/*
 * Reads and writes ComponentEntity as a JSON object with the string fields className, executeType
 * and key, using a Jackson streaming parser and generator inside a LoganSquare JsonMapper.
 */
package com.ju.plat.businessframe.configure;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class ComponentEntity$$JsonObjectMapper extends JsonMapper<ComponentEntity> {

  @Override
  public ComponentEntity parse(JsonParser jsonParser) throws IOException {
    ComponentEntity instance = new ComponentEntity();
    // A parser that has not been advanced yet is moved onto its first token so the object start
    // can be checked.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Any value other than an object, such as an array or a scalar, is skipped whole and yields
    // null instead of an instance.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // After parseField reads a value, skipChildren jumps past the nested object or array of an
      // unknown field, so the loop resumes at the next field name.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(ComponentEntity instance, String fieldName, JsonParser jsonParser) throws IOException {
    // Unknown names are ignored; getValueAsString(null) turns a JSON null or a nested value into
    // null, which overwrites the HANDLER_THREAD default for executeType.
    if ("className".equals(fieldName)) {
      instance.setClassName(jsonParser.getValueAsString(null));
    } else if ("executeType".equals(fieldName)) {
      instance.setExecuteType(jsonParser.getValueAsString(null));
    } else if ("key".equals(fieldName)) {
      instance.setKey(jsonParser.getValueAsString(null));
    }
  }

  @Override
  public void serialize(ComponentEntity object, JsonGenerator jsonGenerator,
                        boolean writeStartAndEnd) throws IOException {
    // With writeStartAndEnd false, only the fields are written, so a caller can place them in an
    // object it opened itself.
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
  
    // Null fields are omitted, so a later parse leaves a missing executeType at its HANDLER_THREAD
    // default.
    if (object.getClassName() != null) {
      jsonGenerator.writeStringField("className", object.getClassName());
    }
    if (object.getExecuteType() != null) {
      jsonGenerator.writeStringField("executeType", object.getExecuteType());
    }
    if (object.getKey() != null) {
      jsonGenerator.writeStringField("key", object.getKey());
    }
  
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
