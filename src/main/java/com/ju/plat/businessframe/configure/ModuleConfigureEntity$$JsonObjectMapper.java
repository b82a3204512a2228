package com.ju.plat.businessframe.configure;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public final class ModuleConfigureEntity$$JsonObjectMapper extends JsonMapper<ModuleConfigureEntity> {
  private static final JsonMapper<ModuleEntity> MODULE_ENTITY_JSONOBJECTMAPPER = LoganSquare.mapperFor(ModuleEntity.class);

  @Override
  public ModuleConfigureEntity parse(JsonParser jsonParser) throws IOException {
    ModuleConfigureEntity instance = new ModuleConfigureEntity();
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
  public void parseField(ModuleConfigureEntity instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("modules".equals(fieldName)) {
      // A JSON null leaves the map null; each entry is one module keyed by its class name.
      if (jsonParser.getCurrentToken() == JsonToken.START_OBJECT) {
        HashMap<String, ModuleEntity> map = new HashMap<String, ModuleEntity>();
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
          String key = jsonParser.getText();
          jsonParser.nextToken();
          if (jsonParser.getCurrentToken() == JsonToken.VALUE_NULL) {
            map.put(key, null);
          } else {
            map.put(key, MODULE_ENTITY_JSONOBJECTMAPPER.parse(jsonParser));
          }
        }
        instance.setModules(map);
      } else {
        instance.setModules(null);
      }
    }
  }

  @Override
  public void serialize(ModuleConfigureEntity object, JsonGenerator jsonGenerator,
                        boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    final Map<String, ModuleEntity> modules = object.getModules();
    if (modules != null) {
      jsonGenerator.writeFieldName("modules");
      jsonGenerator.writeStartObject();
      for (Map.Entry<String, ModuleEntity> entry : modules.entrySet()) {
        jsonGenerator.writeFieldName(entry.getKey());
        if (entry.getValue() != null) {
          MODULE_ENTITY_JSONOBJECTMAPPER.serialize(entry.getValue(), jsonGenerator, true);
        } else {
          jsonGenerator.writeNull();
        }
      }
      jsonGenerator.writeEndObject();
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
