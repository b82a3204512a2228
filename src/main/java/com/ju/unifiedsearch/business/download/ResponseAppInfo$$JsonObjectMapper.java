package com.ju.unifiedsearch.business.download;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class ResponseAppInfo$$JsonObjectMapper extends JsonMapper<ResponseAppInfo> {
  @Override
  public ResponseAppInfo parse(JsonParser jsonParser) throws IOException {
    ResponseAppInfo instance = new ResponseAppInfo();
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
  public void parseField(ResponseAppInfo instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("appDownloadUrl".equals(fieldName)) {
      instance.appDownloadUrl = jsonParser.getValueAsString(null);
    } else if ("apkName".equals(fieldName)) {
      instance.apkName = jsonParser.getValueAsString(null);
    } else if ("md5Key".equals(fieldName)) {
      instance.md5Key = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(ResponseAppInfo object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.appDownloadUrl != null) {
      jsonGenerator.writeStringField("appDownloadUrl", object.appDownloadUrl);
    }
    if (object.apkName != null) {
      jsonGenerator.writeStringField("apkName", object.apkName);
    }
    if (object.md5Key != null) {
      jsonGenerator.writeStringField("md5Key", object.md5Key);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
