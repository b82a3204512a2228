/*
 * Converts ShopMediaInfoMark to and from JSON as a LoganSquare JsonMapper, working on Jackson's
 * streaming parser and generator. parse walks one JSON object token by token and passes each field
 * to parseField, which maps the four known names onto the setters. serialize writes the same four
 * names back out.
 */
package com.ju.unifiedsearch.ui.bean;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class ShopMediaInfoMark$$JsonObjectMapper extends JsonMapper<ShopMediaInfoMark> {
    @Override
    public ShopMediaInfoMark parse(JsonParser jsonParser) throws IOException {
        ShopMediaInfoMark instance = new ShopMediaInfoMark();
        // A parser that has not been read yet has no current token, so it is moved forward once.
        if (jsonParser.getCurrentToken() == null) {
            jsonParser.nextToken();
        }
        if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
            // Any value that is not an object, including a JSON null, is skipped whole and gives
            // null rather than an empty mark.
            jsonParser.skipChildren();
            return null;
        }
        while( jsonParser.nextToken() != JsonToken.END_OBJECT ) {
            String fieldName = jsonParser.getCurrentName();
            // Moves from the field name onto its value before parseField reads it.
            jsonParser.nextToken();
            parseField(instance, fieldName, jsonParser);
            // Skips a nested array or object under any name so the loop picks up at the next field
            // name. For a scalar value it does nothing.
            jsonParser.skipChildren();
        }
        return instance;
    }

    @Override
    public void parseField(ShopMediaInfoMark instance, String fieldName, JsonParser jsonParser) throws IOException {
        // Unknown names are ignored, so those fields keep their Java defaults of 0 and null.
        // getValueAsInt returns 0 for a value it cannot read as a number; for example, "abc"
        // stores 0.
        if ("perCornerExtraType".equals(fieldName)) {
            instance.setPerCornerExtraType(jsonParser.getValueAsInt());
        } else if ("perCornerPic".equals(fieldName)) {
            instance.setPerCornerPic(jsonParser.getValueAsString(null));
        } else if ("perCornerPicType".equals(fieldName)) {
            instance.setPerCornerPicType(jsonParser.getValueAsInt());
        } else if ("perCornerPosNum".equals(fieldName)) {
            instance.setPerCornerPosNum(jsonParser.getValueAsInt());
        }
    }

    @Override
    public void serialize(ShopMediaInfoMark object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
        // When writeStartAndEnd is false, only the fields are written, so a caller can place them
        // inside an object it has already opened.
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject();
        }
        jsonGenerator.writeNumberField("perCornerExtraType", object.getPerCornerExtraType());
        // perCornerPic is left out when it is null, while the three ints are always written.
        // Parsing that output back gives the same values.
        if (object.getPerCornerPic() != null) {
            jsonGenerator.writeStringField("perCornerPic", object.getPerCornerPic());
        }
        jsonGenerator.writeNumberField("perCornerPicType", object.getPerCornerPicType());
        jsonGenerator.writeNumberField("perCornerPosNum", object.getPerCornerPosNum());
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject();
        }
    }
}
