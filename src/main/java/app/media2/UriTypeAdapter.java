package app.media2;

import android.net.Uri;

import bj.j_2;
import bj.k_2;
import bj.l_2;
import bj.r_2;
import bj.s_2;
import bj.t_2;

import java.lang.reflect.Type;

import yk.o_2;

/**
 * Stores a Uri as its string form and reads it back with Uri.parse.
 */
public final class UriTypeAdapter implements k_2<Uri>, t_2<Uri> {
    @Override
    public Uri b(l_2 json, Type t, j_2 ctx) {
        Uri uri = Uri.parse(json != null ? json.p() : null);
        o_2.f(uri, "parse(json?.asString)");
        return uri;
    }

    @Override
    public l_2 a(Uri uri, Type type, s_2 ctx) {
        // A null Uri is passed through as null rather than turned into a string.
        return new r_2(uri != null ? uri.toString() : null);
    }
}
