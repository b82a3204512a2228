/*
 * Converts DownloadResponse to and from JSON with Jackson streaming calls, handing each appList
 * element to the ResponseAppInfo mapper that LoganSquare provides. parse walks the object's fields
 * and passes each to parseField, which fills the four known fields and ignores others. serialize
 * writes only the fields that are not null.
 */
package com.ju.unifiedsearch.business.download;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class DownloadResponse$$JsonObjectMapper extends JsonMapper<DownloadResponse> {
  /**
   * Looked up once when the class loads and shared by every parse and serialize call.
   */
  private static final JsonMapper<ResponseAppInfo> COM_JU_UNIFIEDSEARCH_BUSINESS_DOWNLOAD_RESPONSEAPPINFO__JSONOBJECTMAPPER = LoganSquare.mapperFor(ResponseAppInfo.class);

  @Override
  public DownloadResponse parse(JsonParser jsonParser) throws IOException {
    DownloadResponse instance = new DownloadResponse();
    // A fresh parser has no current token yet, so it advances once; any value that is not an
    // object is skipped and parse returns null.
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
      // Skips any object or array value left unread, such as an unknown field holding a nested
      // object.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(DownloadResponse instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("appList".equals(fieldName)) {
      // A non-array value such as null sets the list to null; an empty array gives an empty list.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<ResponseAppInfo> list = new ArrayList<ResponseAppInfo>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          ResponseAppInfo item = COM_JU_UNIFIEDSEARCH_BUSINESS_DOWNLOAD_RESPONSEAPPINFO__JSONOBJECTMAPPER.parse(jsonParser);
          list.add(item);
        }

        instance.setAppList(list);
      } else {
        instance.setAppList(null);
      }
    } else if ("resultCode".equals(fieldName)) {
      // Jackson returns a number's text as a string, e.g. 5 becomes "5"; values with no string
      // form give null.
      instance.setResultCode(jsonParser.getValueAsString(null));
    } else if ("signature".equals(fieldName)) {
      instance.setSignature(jsonParser.getValueAsString(null));
    } else if ("totalCount".equals(fieldName)) {
      instance.setTotalCount(jsonParser.getValueAsString(null));
    }
  }

  @Override
  public void serialize(DownloadResponse object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    // With false, the fields are written into an object the caller has already opened.
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    List<ResponseAppInfo> list = object.getAppList();
    if (list != null) {
      jsonGenerator.writeFieldName("appList");
      jsonGenerator.writeStartArray();
      for (ResponseAppInfo listItem : list) {
        // Null elements are dropped, so [a, null, b] is written as two entries.
        if (listItem != null) {
          COM_JU_UNIFIEDSEARCH_BUSINESS_DOWNLOAD_RESPONSEAPPINFO__JSONOBJECTMAPPER.serialize(listItem, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }

    if (object.getResultCode() != null) {
      jsonGenerator.writeStringField("resultCode", object.getResultCode());
    }
    if (object.getSignature() != null) {
      jsonGenerator.writeStringField("signature", object.getSignature());
    }
    if (object.getTotalCount() != null) {
      jsonGenerator.writeStringField("totalCount", object.getTotalCount());
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
