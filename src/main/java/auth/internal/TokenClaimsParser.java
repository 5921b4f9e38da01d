/*
 * parseClaims splits a token on its dots, base64url-decodes the second part as UTF-8 JSON and
 * turns that object into plain Java values. toMap and toValue call each other, so nested objects
 * become maps and arrays become lists at any depth. Every failure along the way surfaces as
 * TokenParseException.
 */
package auth.internal;

import android.util.Base64;

import com.google.firebase.auth.api.TokenParseException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Reads the claims of a JWT: the base64url JSON object between its first and second dot.
 */
final class TokenClaimsParser {
    static Map<String, Object> parseClaims(String jwt) throws TokenParseException {
        // The -1 limit keeps trailing empty parts, so "a.b." gives three parts; a null token gives
        // none and fails the check below.
        String[] parts = jwt == null ? new String[0] : jwt.split("\\.", -1);
        if (parts.length < 2) {
            throw new TokenParseException("Invalid token (too few subsections):\n" + jwt);
        }
        try {
            // The flags decode the URL alphabet without padding or line breaks; a malformed
            // segment throws IllegalArgumentException, which is caught below.
            String json = new String(Base64.decode(parts[1], Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING),
                    StandardCharsets.UTF_8);
            return toMap(new JSONObject(json));
        } catch (JSONException | IllegalArgumentException e) {
            throw new TokenParseException("Unable to parse token claims: " + e.getMessage());
        }
    }

    private static Map<String, Object> toMap(JSONObject object) throws JSONException {
        Map<String, Object> map = new HashMap<>();
        for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, toValue(object.get(key)));
        }
        return map;
    }

    private static Object toValue(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            return toMap((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) value).length(); i++) {
                list.add(toValue(((JSONArray) value).get(i)));
            }
            return list;
        }
        // JSON null becomes Java null, while numbers, strings and booleans pass through unchanged;
        // for example, {"a":[1,{"b":null}]} yields a map from a to [1, {b=null}].
        return value == JSONObject.NULL ? null : value;
    }
}
