/*
 * Converts SearchResultResponse objects to and from JSON with the Jackson streaming parser and
 * generator, following LoganSquare's JsonMapper contract. parse walks one JSON object key by key
 * and hands each value to parseField. parseField builds the searchResultList array itself through
 * the AppInfo mapper and passes every other key to the SearchBaseResponse mapper. serialize writes
 * the list first and then lets the parent mapper add its own fields into the same object. Both
 * mappers are static, so they are looked up once and shared by every call.
 */
package com.ju.unifiedsearch.business.response;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.ju.unifiedsearch.business.base.SearchBaseResponse;
import com.ju.unifiedsearch.business.entity.AppInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class SearchResultResponse$$JsonObjectMapper extends JsonMapper<SearchResultResponse> {
  /**
   * Mapper for the superclass, used as the fallback in both directions so inherited fields are
   * handled only there.
   */
  private static final JsonMapper<SearchBaseResponse> parentObjectMapper = LoganSquare.mapperFor(SearchBaseResponse.class);
  private static final JsonMapper<AppInfo> COM_JU_UNIFIEDSEARCH_BUSINESS_ENTITY_APPINFO__JSONOBJECTMAPPER = LoganSquare.mapperFor(AppInfo.class);

  @Override
  public SearchResultResponse parse(JsonParser jsonParser) throws IOException {
    SearchResultResponse instance = new SearchResultResponse();
    // A parser that has not been advanced has no current token, so it is moved onto the first
    // token before the object check.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Input that is not an object, such as a JSON null or a number, returns null; skipChildren
    // steps past a whole array so the parser stays aligned for the caller.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      // Moves from the key onto its value; the skipChildren afterwards passes over any nested
      // object or array that parseField left unread.
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(SearchResultResponse instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("searchResultList".equals(fieldName)) {
      // A JSON null or any non-array value clears the list instead of failing.
      if (jsonParser.getCurrentToken() != JsonToken.START_ARRAY) {
        instance.setSearchResultList(null);
        return;
      }
      ArrayList<AppInfo> list = new ArrayList<AppInfo>();
      // Each element token is handed to the AppInfo mapper and whatever it returns is added
      // unchanged, in array order.
      while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
        AppInfo item = COM_JU_UNIFIEDSEARCH_BUSINESS_ENTITY_APPINFO__JSONOBJECTMAPPER.parse(jsonParser);
        list.add(item);
      }
      instance.setSearchResultList(list);
      return;
    }
    parentObjectMapper.parseField(instance, fieldName, jsonParser);
  }

  @Override
  public void serialize(SearchResultResponse object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    
    List<AppInfo> lslocalsearchResultList = object.getSearchResultList();
    // A null list writes no key at all, and null elements are skipped, so a list [a, null, b]
    // comes out as a two-element array.
    if (lslocalsearchResultList != null) {
      jsonGenerator.writeFieldName("searchResultList");
      jsonGenerator.writeStartArray();
      for (AppInfo lslocalsearchResultListElement : lslocalsearchResultList) {
        if (lslocalsearchResultListElement != null) {
          COM_JU_UNIFIEDSEARCH_BUSINESS_ENTITY_APPINFO__JSONOBJECTMAPPER.serialize(lslocalsearchResultListElement, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    // Passing false stops the parent from opening its own object, so its fields join this one.
    parentObjectMapper.serialize(object, jsonGenerator, false);
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
