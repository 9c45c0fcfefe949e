package h.z.a;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import okhttp3.ResponseBody;

import retrofit2.Converter;

import java.io.IOException;

/**
 * Reads a whole response body as exactly one JSON value of type T.
 */
final class c_2<T> implements Converter<ResponseBody, T> {
    private final Gson a;
    private final TypeAdapter<T> b;

    c_2(Gson gson, TypeAdapter<T> adapter) {
        this.a = gson;
        this.b = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        JsonReader jsonReader = this.a.newJsonReader(value.charStream());

        Object converted;
        try {
            Object result = this.b.read(jsonReader);
            // Trailing content after the first value fails the conversion instead of being dropped
            // silently, e.g. "{}{}".
            if(jsonReader.peek() != JsonToken.END_DOCUMENT) {
                throw new JsonIOException("JSON document was not fully consumed.");
            }

            converted = result;
        } finally {
            // The body is closed whether reading succeeds or throws.
            value.close();
        }

        return (T)converted;
    }
}
