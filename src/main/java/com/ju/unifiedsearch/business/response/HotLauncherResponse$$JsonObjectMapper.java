package com.ju.unifiedsearch.business.response;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.ju.unifiedsearch.business.base.SearchBaseResponse;
import com.ju.unifiedsearch.business.entity.MediaInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class HotLauncherResponse$$JsonObjectMapper extends JsonMapper<HotLauncherResponse> {
  private static final JsonMapper<SearchBaseResponse> parentObjectMapper = LoganSquare.mapperFor(SearchBaseResponse.class);

  private static final JsonMapper<MediaInfo> mediaInfoMapper = LoganSquare.mapperFor(MediaInfo.class);

  public HotLauncherResponse parse(JsonParser jsonParser) throws IOException {
    HotLauncherResponse instance = new HotLauncherResponse();
    // A parser that has not started yet has no current token, so one is read first.
    if (jsonParser.getCurrentToken() == null)
      jsonParser.nextToken();
    // Any value other than an object, JSON null included, is skipped whole and yields null rather
    // than an empty instance.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Skips whatever the field handler left unread, so an unknown nested object or array does
      // not throw the loop off.
      jsonParser.skipChildren();
    }
    return instance;
  }

  public void parseField(HotLauncherResponse instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("searchResultList".equals(fieldName)) {
      // A null or scalar value sets the list to null; an empty array gives an empty list.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
      	ArrayList<MediaInfo> collection = new ArrayList<MediaInfo>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          MediaInfo item1;
          item1 = mediaInfoMapper.parse(jsonParser);
          collection.add(item1);
        }
        instance.setSearchResultList(collection);
      } else {
        instance.setSearchResultList(null);
      }
    } else {
      parentObjectMapper.parseField(instance, fieldName, jsonParser);
    }
  }

  public void serialize(HotLauncherResponse object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    List<MediaInfo> lslist1 = object.getSearchResultList();
    if (lslist1 != null) {
      jsonGenerator.writeFieldName("searchResultList");
      jsonGenerator.writeStartArray();
      for (MediaInfo mediaInfo1 : lslist1) {
        // Null entries are dropped on output, so a list of a, null, b is written as two objects.
        if (mediaInfo1 != null) {
          mediaInfoMapper.serialize(mediaInfo1, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    // Parent fields are written into this same object after the list, hence false for start and
    // end.
    parentObjectMapper.serialize(object, jsonGenerator, false);
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
