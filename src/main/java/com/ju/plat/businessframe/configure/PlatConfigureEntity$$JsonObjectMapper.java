package com.ju.plat.businessframe.configure;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class PlatConfigureEntity$$JsonObjectMapper extends JsonMapper<PlatConfigureEntity> {
  private static final JsonMapper<ComponentEntity> COMPONENT_ENTITY_JSONOBJECTMAPPER = LoganSquare.mapperFor(ComponentEntity.class);

  @Override
  public PlatConfigureEntity parse(JsonParser jsonParser) throws IOException {
    PlatConfigureEntity instance = new PlatConfigureEntity();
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
  public void parseField(PlatConfigureEntity instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("components".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<ComponentEntity> collection = new ArrayList<ComponentEntity>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          ComponentEntity value = COMPONENT_ENTITY_JSONOBJECTMAPPER.parse(jsonParser);
          if (value != null) {
            collection.add(value);
          }
        }
        instance.setComponents(collection);
      } else {
        instance.setComponents(null);
      }
    } else if ("threadPoolCount".equals(fieldName)) {
      instance.setThreadPoolCount(jsonParser.getValueAsInt());
    }
  }

  @Override
  public void serialize(PlatConfigureEntity object, JsonGenerator jsonGenerator,
                        boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    final List<ComponentEntity> components = object.getComponents();
    if (components != null) {
      jsonGenerator.writeFieldName("components");
      jsonGenerator.writeStartArray();
      for (ComponentEntity element : components) {
        if (element != null) {
          COMPONENT_ENTITY_JSONOBJECTMAPPER.serialize(element, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    jsonGenerator.writeNumberField("threadPoolCount", object.getThreadPoolCount());
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
