package com.ju.plat.businessframe.configure;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class ModuleEntity$$JsonObjectMapper extends JsonMapper<ModuleEntity> {

  @Override
  public ModuleEntity parse(JsonParser jsonParser) throws IOException {
    ModuleEntity instance = new ModuleEntity();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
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

  @Override
  public void parseField(ModuleEntity instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("className".equals(fieldName)) {
      instance.setClassName(jsonParser.getValueAsString(null));
    } else if ("executeType".equals(fieldName)) {
      instance.setExecuteType(jsonParser.getValueAsString(null));
    } else if ("lifeCycleType".equals(fieldName)) {
      instance.setLifeCycleType(jsonParser.getValueAsString(null));
    }
  }

  @Override
  public void serialize(ModuleEntity object, JsonGenerator jsonGenerator,
                        boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.getClassName() != null) {
      jsonGenerator.writeStringField("className", object.getClassName());
    }
    if (object.getExecuteType() != null) {
      jsonGenerator.writeStringField("executeType", object.getExecuteType());
    }
    if (object.getLifeCycleType() != null) {
      jsonGenerator.writeStringField("lifeCycleType", object.getLifeCycleType());
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
