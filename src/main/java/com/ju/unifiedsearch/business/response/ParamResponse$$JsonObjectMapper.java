package com.ju.unifiedsearch.business.response;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class ParamResponse$$JsonObjectMapper extends JsonMapper<ParamResponse> {
  @Override
  public ParamResponse parse(JsonParser jsonParser) throws IOException {
    ParamResponse instance = new ParamResponse();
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
  public void parseField(ParamResponse instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("pollingInterval".equals(fieldName)) {
      instance.pollingInterval = jsonParser.getValueAsInt();
    } else if ("qrCodeUrl".equals(fieldName)) {
      instance.qrCodeUrl = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(ParamResponse object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    jsonGenerator.writeNumberField("pollingInterval", object.pollingInterval);
    if (object.qrCodeUrl != null) {
      jsonGenerator.writeStringField("qrCodeUrl", object.qrCodeUrl);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
