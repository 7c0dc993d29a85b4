/*
 * Retrofit converter factory whose response converter reads each body with a Gson adapter for the
 * target type, using a lenient JsonReader.
 */
package com.velvalin.qjtv.api;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * 宽松的 Gson 解析：服务端返回不完全规范的 JSON 时也能解析
 */
public class LenientGsonConverterFactory extends Converter.Factory {

    private final Gson gson = new Gson();

    public static LenientGsonConverterFactory create() {
        return new LenientGsonConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // The adapter is looked up once, when the converter is created, not again on each
        // response.
        final TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody value) throws java.io.IOException {
                try {
                    JsonReader reader = gson.newJsonReader(value.charStream());
                    reader.setLenient(true);
                    return adapter.read(reader);
                } finally {
                    value.close();
                }
            }
        };
    }
}
