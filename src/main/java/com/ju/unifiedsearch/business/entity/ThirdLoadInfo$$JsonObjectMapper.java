package com.ju.unifiedsearch.business.entity;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class ThirdLoadInfo$$JsonObjectMapper extends JsonMapper<ThirdLoadInfo> {
  @Override
  public ThirdLoadInfo parse(JsonParser jsonParser) throws IOException {
    ThirdLoadInfo instance = new ThirdLoadInfo();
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
  public void parseField(ThirdLoadInfo instance, String fieldName, JsonParser jsonParser) throws IOException {
    String value = jsonParser.getValueAsString(null);
    switch (fieldName) {
      case "package_name": instance.package_name = value; break;
      case "url": instance.url = value; break;
      case "id": instance.id = value; break;
      case "cover_id": instance.cover_id = value; break;
      case "videoId": instance.videoId = value; break;
      case "episodeId": instance.episodeId = value; break;
      case "chnId": instance.chnId = value; break;
      default: break;
    }
  }

  @Override
  public void serialize(ThirdLoadInfo object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    String[] names = {"package_name", "url", "id", "cover_id", "videoId", "episodeId", "chnId"};
    String[] values = {object.package_name, object.url, object.id, object.cover_id, object.videoId,
        object.episodeId, object.chnId};
    for (int i = 0; i < names.length; i++) {
      if (values[i] != null) {
        jsonGenerator.writeStringField(names[i], values[i]);
      }
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
