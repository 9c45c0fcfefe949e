package h.z.a;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import f.a0;
import f.f0;

import g.e_2;

import h.h_2;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

/**
 * Writes a value as a JSON request body, encoded as UTF-8 to match the charset declared in the
 * media type.
 */
final class b<T> implements h_2<T, f0> {
    private static final a0 c = a0.d("application/json; charset=UTF-8");
    private static final Charset d = Charset.forName("UTF-8");
    private final Gson a;
    private final TypeAdapter<T> b;

    b(Gson gson, TypeAdapter<T> adapter) {
        this.a = gson;
        this.b = adapter;
    }

    @Override
    public f0 a(T value) throws IOException {
        e_2 buffer = new e_2();
        OutputStreamWriter writer = new OutputStreamWriter(buffer.T(), d);
        JsonWriter jsonWriter = this.a.newJsonWriter(writer);
        this.b.write(jsonWriter, value);
        // Closing the JSON writer flushes the OutputStreamWriter into the buffer; reading the
        // buffer before this could give truncated bytes.
        jsonWriter.close();
        return f0.c(c, buffer.W());
    }
}
