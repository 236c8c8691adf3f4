/*
 * Gson deserializer for String values that decodes HTML entities, such as &amp;, into plain
 * characters using the Commons Text HTML 4 rules. It does so only when the raw text contains &, <,
 * >, a double quote or a single quote; any other value is returned exactly as read.
 */
package pl.cydavan.fibo;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import org.apache.commons.text.StringEscapeUtils;

class HtmlUnescapingStringAdapter implements JsonDeserializer<String> {
    @Override
    public String deserialize(JsonElement json,
                              Type type,
                              JsonDeserializationContext ctx)
            throws JsonParseException
    {
        String raw = json.getAsString();
        // dekodowanie HTML tylko gdy tekst zawiera znaki specjalne:
        if (raw.contains("&") || raw.contains("<") || raw.contains(">") || raw.contains("\"") || raw.contains("'") ) {
            return StringEscapeUtils.unescapeHtml4(raw);
        }
        return raw;
    }
}
