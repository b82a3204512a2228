package com.ju.unifiedsearch.business.entity;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;

public final class MediaInfo$$JsonObjectMapper extends JsonMapper<MediaInfo> {
  private static final JsonMapper<ThirdLoadInfo> thirdLoadInfoMapper = LoganSquare.mapperFor(ThirdLoadInfo.class);

  @Override
  public MediaInfo parse(JsonParser jsonParser) throws IOException {
    MediaInfo instance = new MediaInfo();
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
  public void parseField(MediaInfo instance, String fieldName, JsonParser jsonParser) throws IOException {
    switch (fieldName) {
      case "mediaId": instance.mediaId = jsonParser.getValueAsString(null); break;
      case "mediaTitle": instance.mediaTitle = jsonParser.getValueAsString(null); break;
      case "mediaSubTitle": instance.mediaSubTitle = jsonParser.getValueAsString(null); break;
      case "poster": instance.poster = jsonParser.getValueAsString(null); break;
      case "mark": instance.mark = jsonParser.getValueAsString(null); break;
      case "jumpParams": instance.jumpParams = jsonParser.getValueAsString(null); break;
      case "appType": instance.appType = jsonParser.getValueAsInt(); break;
      case "categoryId": instance.categoryId = jsonParser.getValueAsInt(); break;
      case "categoryName":
        if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
          ArrayList<String> names = new ArrayList<String>();
          while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
            names.add(jsonParser.getValueAsString(null));
          }
          instance.categoryName = names;
        }
        break;
      case "objChildType": instance.objChildType = jsonParser.getValueAsString(null); break;
      case "rate": instance.rate = jsonParser.getValueAsString(null); break;
      case "doubanRate": instance.doubanRate = jsonParser.getValueAsString(null); break;
      case "current": instance.current = jsonParser.getValueAsString(null); break;
      case "total": instance.total = jsonParser.getValueAsString(null); break;
      case "isClip": instance.isClip = jsonParser.getValueAsInt(); break;
      case "timeLength": instance.timeLength = jsonParser.getValueAsLong(); break;
      case "isLive": instance.isLive = jsonParser.getValueAsString(null); break;
      case "appName": instance.appName = jsonParser.getValueAsString(null); break;
      case "packageName": instance.packageName = jsonParser.getValueAsString(null); break;
      case "versionCode": instance.versionCode = jsonParser.getValueAsString(null); break;
      case "size": instance.size = jsonParser.getValueAsString(null); break;
      case "finalDownloadCount": instance.finalDownloadCount = jsonParser.getValueAsString(null); break;
      case "slogan": instance.slogan = jsonParser.getValueAsString(null); break;
      case "price": instance.price = jsonParser.getValueAsString(null); break;
      case "marketPrice": instance.marketPrice = jsonParser.getValueAsString(null); break;
      case "thirdDownloadUrl": instance.thirdDownloadUrl = thirdLoadInfoMapper.parse(jsonParser); break;
      default: break;
    }
  }

  @Override
  public void serialize(MediaInfo object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    writeString(jsonGenerator, "mediaId", object.mediaId);
    writeString(jsonGenerator, "mediaTitle", object.mediaTitle);
    writeString(jsonGenerator, "mediaSubTitle", object.mediaSubTitle);
    writeString(jsonGenerator, "poster", object.poster);
    writeString(jsonGenerator, "mark", object.mark);
    writeString(jsonGenerator, "jumpParams", object.jumpParams);
    jsonGenerator.writeNumberField("appType", object.appType);
    jsonGenerator.writeNumberField("categoryId", object.categoryId);
    if (object.categoryName != null) {
      jsonGenerator.writeFieldName("categoryName");
      jsonGenerator.writeStartArray();
      for (String name : object.categoryName) {
        jsonGenerator.writeString(name);
      }
      jsonGenerator.writeEndArray();
    }
    writeString(jsonGenerator, "objChildType", object.objChildType);
    writeString(jsonGenerator, "rate", object.rate);
    writeString(jsonGenerator, "doubanRate", object.doubanRate);
    writeString(jsonGenerator, "current", object.current);
    writeString(jsonGenerator, "total", object.total);
    jsonGenerator.writeNumberField("isClip", object.isClip);
    jsonGenerator.writeNumberField("timeLength", object.timeLength);
    writeString(jsonGenerator, "isLive", object.isLive);
    writeString(jsonGenerator, "appName", object.appName);
    writeString(jsonGenerator, "packageName", object.packageName);
    writeString(jsonGenerator, "versionCode", object.versionCode);
    writeString(jsonGenerator, "size", object.size);
    writeString(jsonGenerator, "finalDownloadCount", object.finalDownloadCount);
    writeString(jsonGenerator, "slogan", object.slogan);
    writeString(jsonGenerator, "price", object.price);
    writeString(jsonGenerator, "marketPrice", object.marketPrice);
    if (object.thirdDownloadUrl != null) {
      jsonGenerator.writeFieldName("thirdDownloadUrl");
      thirdLoadInfoMapper.serialize(object.thirdDownloadUrl, jsonGenerator, true);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }

  private static void writeString(JsonGenerator jsonGenerator, String name, String value) throws IOException {
    if (value != null) {
      jsonGenerator.writeStringField(name, value);
    }
  }
}
