/*
 * Gives Retrofit Gson-based converters: request bodies are written as UTF-8 JSON, and response
 * bodies are read as JSON, going through a decode step first when the service method carries
 * @CSNeedDecode. On that path the converter looks for a sync time held by
 * AuthHeaderInterceptor.ForwardingResponseBody and derives a salt from it. It then decodes and
 * inflates the bytes with CLHaze; if any step yields nothing, the body is parsed as plain JSON
 * instead.
 */
package com.calvotro.daysmatter;

import com.calvotro.clhaze.CLHaze;
import com.calvotro.clover_cloud.annotations.CSNeedDecode;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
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

public class CloudConverterFactory extends Converter.Factory {
  public final Gson gson;
  /**
   * Key passed to CLHaze.decode; when null, the response converter uses cloud_sync instead.
   */
  public final String keyName;

  public CloudConverterFactory(Gson gson, String keyName) {
    if (gson == null) throw new NullPointerException("gson == null");
    this.gson = gson;
    this.keyName = keyName;
  }

  @Override
  public Converter<?, RequestBody> requestBodyConverter(Type type,
      Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
    // Gson resolves the adapter for the declared parameter type, so type adapters registered on
    // this Gson also shape request bodies.
    TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
    return new GsonRequestBodyConverter<>(gson, adapter);
  }

  @Override
  public Converter<ResponseBody, ?> responseBodyConverter(Type type,
      Annotation[] annotations, Retrofit retrofit) {
    boolean isEncrypt = false;
    if (annotations.length > 0) {
      for (Annotation annotation : annotations) {
        // Any @CSNeedDecode on the method switches the response converter to the decode path.
        // The loop stops at the first match.
        if (annotation instanceof CSNeedDecode) {
          isEncrypt = true;
          break;
        }
      }
    }
    TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
    return new GsonResponseBodyConverter<>(gson, adapter, isEncrypt, keyName);
  }

  public static class GsonRequestBodyConverter<T> implements Converter<T, RequestBody> {
    public static final MediaType JSON =
        MediaType.parse("application/json; charset=UTF-8");
    public static final Charset UTF_8 = Charset.forName("UTF-8");

    public final Gson gson;
    public final TypeAdapter<T> adapter;

    public GsonRequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
      this.gson = gson;
      this.adapter = adapter;
    }

    @Override public RequestBody convert(T value) throws IOException {
      Buffer buffer = new Buffer();
      Writer writer = new OutputStreamWriter(buffer.outputStream(), UTF_8);
      JsonWriter jsonWriter = gson.newJsonWriter(writer);
      adapter.write(jsonWriter, value);
      // Closing the JsonWriter flushes the OutputStreamWriter into the buffer; reading the
      // ByteString before this would give a short or empty body.
      jsonWriter.close();
      return RequestBody.create(JSON, buffer.readByteString());
    }
  }

  public static class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    public final Gson gson;
    public final TypeAdapter<T> adapter;
    public final boolean encrypted;
    public final String keyName;

    public GsonResponseBodyConverter(Gson gson,
        TypeAdapter<T> adapter, boolean isEncrypted, String keyName) {
      this.gson = gson;
      this.adapter = adapter;
      this.encrypted = isEncrypted;
      this.keyName = keyName;
    }

    @Override public T convert(ResponseBody value) throws IOException {
      ResponseBody response = value;

      // 判断是否需要解密
      if (encrypted) {
        String _mSession = null;
        try {
          // The sync time sits on the wrapped body, reached through a field named delegate on the
          // body Retrofit passes in; if there is no such field or reflection fails, _mSession
          // stays null and the plain path runs.
          Field[] fields = response.getClass().getDeclaredFields();
          for (Field field : fields) {
            if (field.getName().equals("delegate")) {
              field.setAccessible(true);
              ResponseBody delegate = (ResponseBody)field.get(response);
              if (delegate instanceof AuthHeaderInterceptor.ForwardingResponseBody) {
                _mSession = ((AuthHeaderInterceptor.ForwardingResponseBody)delegate).syncTime;
              }
              break;
            }
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
        if (_mSession != null) {
          String decodedString = null;
          byte[] bytes = response.bytes();
          // bytes() consumes the body, so it is rebuilt from the same bytes and content type; this
          // lets the plain JSON path below still read it if decoding fails.
          response = ResponseBody.create(response.contentType(), bytes);
          // The sync time must be a decimal integer string; a NumberFormatException here is not
          // caught and leaves convert.
          int syncTime = Integer.valueOf(_mSession);
          String key = keyName != null ? keyName : "cloud_sync";
          byte[] decodedBytes = null;
          try {
            // An exception while decoding or inflating leaves decodedBytes null, which sends the
            // body to the plain JSON path.
            decodedBytes = CLHaze.Inflate(CLHaze.decode(key, bytes, CLHaze.getApiSalt(syncTime)));
          } catch (Exception e) {
            e.printStackTrace();
          }
          if (decodedBytes != null) {
            try {
              decodedString = new String(decodedBytes, "UTF-8");
            } catch (UnsupportedEncodingException e) {
              e.printStackTrace();
            }
          }
          if (decodedString != null) {
            // Walks the message in 3000-character chunks, at most 100 of them; nothing is printed.
            String message = "decodedString: " + decodedString;
            int length = message.length();
            int end = 3000;
            int start = 0;
            int chunk = 0;
            while (chunk <= 99) {
              if (length <= end) {
                message.substring(start, length);
                break;
              }
              message.substring(start, end);
              chunk++;
              start = end;
              end += 3000;
            }
            // Decoded text is parsed directly, and the plain reader below is not reached.
            return adapter.fromJson(decodedString);
          }
        }
      }

      // Plain path, used when decoding is off or produced no text; the body is closed after
      // reading even when parsing throws.
      JsonReader jsonReader = gson.newJsonReader(response.charStream());
      try {
        return adapter.read(jsonReader);
      } finally {
        response.close();
      }
    }
  }
}
