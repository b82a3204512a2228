package com.ju.unifiedsearch.business.entity;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;

public final class AppInfo$$JsonObjectMapper extends JsonMapper<AppInfo> {
  private static final JsonMapper<MediaInfo> mediaInfoMapper = LoganSquare.mapperFor(MediaInfo.class);

  @Override
  public AppInfo parse(JsonParser jsonParser) throws IOException {
    AppInfo instance = new AppInfo();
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
  public void parseField(AppInfo instance, String fieldName, JsonParser jsonParser) throws IOException {
    switch (fieldName) {
      case "appName": instance.appName = jsonParser.getValueAsString(null); break;
      case "appType": instance.appType = jsonParser.getValueAsInt(); break;
      case "category": instance.category = jsonParser.getValueAsInt(); break;
      case "role": instance.role = jsonParser.getValueAsInt(); break;
      case "objChildType": instance.objChildType = jsonParser.getValueAsInt(); break;
      case "total": instance.total = jsonParser.getValueAsInt(); break;
      case "data":
        if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
          ArrayList<MediaInfo> list = new ArrayList<MediaInfo>();
          while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
            list.add(mediaInfoMapper.parse(jsonParser));
          }
          instance.data = list;
        }
        break;
      default: break;
    }
  }

  @Override
  public void serialize(AppInfo object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.appName != null) {
      jsonGenerator.writeStringField("appName", object.appName);
    }
    jsonGenerator.writeNumberField("appType", object.appType);
    jsonGenerator.writeNumberField("category", object.category);
    jsonGenerator.writeNumberField("role", object.role);
    jsonGenerator.writeNumberField("objChildType", object.objChildType);
    jsonGenerator.writeNumberField("total", object.total);
    if (object.data != null) {
      jsonGenerator.writeFieldName("data");
      jsonGenerator.writeStartArray();
      for (MediaInfo mediaInfo : object.data) {
        if (mediaInfo != null) {
          mediaInfoMapper.serialize(mediaInfo, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
