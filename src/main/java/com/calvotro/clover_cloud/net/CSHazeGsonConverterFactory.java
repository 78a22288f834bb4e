/*
 * Converts Retrofit request objects to JSON bodies, and JSON response bodies back to objects,
 * through the one Gson instance held by the factory. For a response method annotated with
 * CSNeedDecode, the converter looks for a salt string that CSHeaderInterceptor attached to the
 * body. It passes the raw bytes, that salt and decodeKey to CSCloudPresenter.decodeData and parses
 * the returned text. With no salt, or when decoding returns null, it parses the plain body.
 */
package com.calvotro.clover_cloud.net;

import com.calvotro.clover_cloud.annotations.CSNeedDecode;
import com.calvotro.clover_cloud.presenter.CSCloudPresenter;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import okio.Buffer;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * gson 转换器
 */

public class CSHazeGsonConverterFactory extends Converter.Factory {

    /**
     * Shared by every converter this factory creates; a null Gson is rejected in the constructor.
     */
    public final Gson gson;

    /**
     * Passed unchanged to each response converter; null when the factory is built through the one-
     * or zero-argument create.
     */
    public final String decodeKey;

    /**
     * 收到时:解密数据 密钥
     *
     * @param decodeKey 解密key
     */
    public CSHazeGsonConverterFactory(Gson gson, String decodeKey) {
        if (gson == null) {
            throw new NullPointerException("gson == null");
        }
        this.gson = gson;
        this.decodeKey = decodeKey;
    }

    public static CSHazeGsonConverterFactory create() {
        return create(new Gson());
    }

    public static CSHazeGsonConverterFactory create(Gson gson) {
        return create(gson, null);
    }

    /**
     * 收到时:解密数据 密钥
     *
     * @param decodeKey 解密key
     */
    public static CSHazeGsonConverterFactory create(Gson gson, String decodeKey) {
        return new CSHazeGsonConverterFactory(gson, decodeKey);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                          Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // The adapter is resolved for the full declared type, so generic types such as a List of a
        // model keep their element type.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonRequestBodyConverter<>(gson, adapter);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type,
                                                            Annotation[] annotations, Retrofit retrofit) {
        // Decoding is chosen per service method: it is on only when that method's annotations
        // include CSNeedDecode, and off for a null or empty array.
        boolean needDecode = false;
        if (annotations != null && annotations.length > 0) {
            for (Annotation annotation : annotations) {
                if (annotation instanceof CSNeedDecode) {
                    needDecode = true;
                    break;
                }
            }
        }
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonResponseBodyConverter<>(gson, adapter, needDecode, decodeKey);
    }

    public static class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
        public final Gson gson;
        public final TypeAdapter<T> adapter;
        public final boolean needDecode;
        public final String decodeKey;

        public GsonResponseBodyConverter(Gson gson,
                                  TypeAdapter<T> adapter,
                                  boolean needDecode,
                                  String decodeKey) {
            this.gson = gson;
            this.adapter = adapter;
            this.needDecode = needDecode;
            this.decodeKey = decodeKey;
        }

        @Override
        public T convert(ResponseBody value) throws IOException {
            // This branch only tries to obtain the salt; if none is found, control falls through
            // to the plain parse below.
            if (needDecode) {
                String retData = null;
                try {
                    // The salt is reached by reflection: the body's runtime class is searched for
                    // a declared field named delegate, and that field's value is checked for being
                    // a SaltResponseBody. Any reflection failure is printed and leaves retData
                    // null.
                    Class    cls         = value.getClass();
                    for (Field field : cls.getDeclaredFields()) {
                        if (field.getName().equals("delegate")) {
                            field.setAccessible(true);
                            ResponseBody delegate = (ResponseBody) field.get(value);
                            if (delegate instanceof CSHeaderInterceptor.SaltResponseBody) {
                                retData = ((CSHeaderInterceptor.SaltResponseBody) delegate).getSalt();
                            }
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (retData != null) {
                    // The salt header text is parsed as a decimal int, so "1500" becomes 1500,
                    // before it is given to decodeData.
                    int saltTime = Integer.valueOf(retData);
                    // bytes() consumes the body, so the same array serves both for decoding and
                    // for rebuilding the body below.
                    byte[] bytes = value.bytes();
                    String decodeStr = CSCloudPresenter.decodeData(bytes, saltTime, decodeKey);
                    // 如果解密错误则用旧的
                    if (decodeStr != null) {
                        return adapter.fromJson(decodeStr);
                    }
                    // Decoding returned null and the original body has already been read, so a new
                    // body with the same bytes and content type replaces it for the plain parse.
                    value = ResponseBody.create(value.contentType(), bytes);
                }

            }

            JsonReader jsonReader = gson.newJsonReader(value.charStream());
            try {
                return adapter.read(jsonReader);
            } finally {
                // The body is closed both on success and when parsing throws.
                value.close();
            }
        }
    }

    public static class GsonRequestBodyConverter<T> implements Converter<T, RequestBody> {
        public static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");
        public static final Charset UTF_8 = Charset.forName("UTF-8");

        public final Gson gson;
        public final TypeAdapter<T> adapter;

        public GsonRequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
            this.gson = gson;
            this.adapter = adapter;
        }

        @Override
        public RequestBody convert(T value) throws IOException {
            Buffer    buffer = new Buffer();
            // Text is encoded as UTF-8 straight into an in-memory okio Buffer, matching the
            // charset declared in MEDIA_TYPE.
            OutputStreamWriter writer = new OutputStreamWriter(buffer.outputStream(), UTF_8);
            JsonWriter jsonWriter = gson.newJsonWriter(writer);
            adapter.write(jsonWriter, value);
            // Closing flushes the writer chain into the buffer; reading the buffer before this
            // could miss characters still held by the writers.
            jsonWriter.close();
            return RequestBody.create(MEDIA_TYPE, buffer.readByteString());
        }
    }
}
