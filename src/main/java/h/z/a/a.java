package h.z.a;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import f.f0;
import f.h0;

import h.h_2;
import h.u;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

/**
 * Converter factory backed by Gson; every converter it returns shares the one Gson instance held
 * here.
 */
public final class a extends h_2.a {
    private final Gson a;

    private a(Gson gson) {
        this.a = gson;
    }

    public static a f() {
        return g(new Gson());
    }

    public static a g(Gson gson) {
        // Rejects a null Gson when the factory is built, so the failure surfaces here rather than
        // at the first conversion.
        if(gson == null) {
            throw new NullPointerException("gson == null");
        } else {
            return new a(gson);
        }
    }

    @Override
    public h_2<?, f0> c(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, u retrofit) {
        // The adapter is resolved once per type when the converter is created, not on every call.
        TypeAdapter<?> adapter = this.a.getAdapter(TypeToken.get(type));
        return new b(this.a, adapter);
    }

    @Override
    public h_2<h0, ?> d(Type type, Annotation[] annotations, u retrofit) {
        TypeAdapter adapter = this.a.getAdapter(TypeToken.get(type));
        return new c_2(this.a, adapter);
    }
}
