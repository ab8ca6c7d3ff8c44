/*
 * Lets Gson read and write android Uri values as plain JSON strings, acting as both deserializer
 * and serializer.
 */
package app.media2;

import android.net.Uri;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import java.lang.reflect.Type;

import kotlin.jvm.internal.Intrinsics;
public final class UriTypeAdapter implements JsonDeserializer<Uri>, JsonSerializer<Uri> {
    @Override
    public Uri deserialize(JsonElement json, Type t, JsonDeserializationContext ctx) {
        // Reads the element as a string and parses it; the Intrinsics check throws if parse
        // returns null instead of handing a null Uri to Gson.
        Uri uri = Uri.parse(json != null ? json.getAsString() : null);
        Intrinsics.checkNotNullExpressionValue(uri, "parse(json?.asString)");
        return uri;
    }

    @Override
    public JsonElement serialize(Uri uri, Type type, JsonSerializationContext ctx) {
        return new JsonPrimitive(uri != null ? uri.toString() : null);
    }
}
