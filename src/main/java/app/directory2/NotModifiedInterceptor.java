/*
 * Sits in the OkHttp chain and passes each request on unchanged. It rewrites only Not Modified
 * replies, so that callers see a regular JSON reply in their place.
 */
package app.directory2;

import java.io.IOException;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class NotModifiedInterceptor
        implements Interceptor
{
    @Override
    public Response intercept(Interceptor.Chain chain)
            throws IOException
    {
        Intrinsics.checkNotNullParameter(chain, "chain");
        Response response = chain.proceed(chain.request());
        // A 304 reply is turned into a 200 reply with an empty directory.
        if (response.code() == 304) {
            MediaType mediaType = MediaType.Companion.parse("application/json");
            // parse returns null only for a malformed type string, so with this fixed value the
            // rewrite goes ahead.
            if (mediaType != null)
            {
                byte[] body = "{\"global\": {},\"personal\": {}}".getBytes(Charsets.UTF_8);
                Intrinsics.checkNotNullExpressionValue(body, "this as java.lang.String).getBytes(charset)");
                // Retrofit counts only 2xx codes as success, so setting 200 sends the body to the
                // Gson converter rather than down the error path. The other headers of the
                // original reply are kept.
                response = response.newBuilder().body(ResponseBody.Companion.create(body, mediaType)).code(200).build();
            }
        }
        return response;
    }
}
