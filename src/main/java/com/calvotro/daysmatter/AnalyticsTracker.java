/*
 * Sends batched analytics events and sessions to a tracking endpoint through Retrofit. The
 * constructor settles the debug and compression flags from a defaults bitmask, picks the base URL,
 * and builds an OkHttp client and the SessionPingApi proxy. sendAnalytics then joins the caller's
 * JSON strings into one body, optionally deflates and encodes it, and enqueues a ping. Results
 * arrive asynchronously through TrackResponseCallback. It hands the same key lists to the caller's
 * success or failure function, so the caller can tell which records the attempt covered.
 */
package com.calvotro.daysmatter;

import android.app.Application;

import com.calvotro.clhaze.CLHaze;
import com.calvotro.clover_cloud.net.CSHazeGsonConverterFactory;
import com.google.gson.Gson;

import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.sequences.SequencesKt;
import kotlin.text.CharsKt;
import kotlin.text.StringsKt;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;

public final class AnalyticsTracker implements AnalyticsSender {
    public final Application application;
    /**
     * Retrofit proxy created at the end of the constructor; every send goes through its ping call.
     */
    public SessionPingApi analyticsService;
    public final String baseUrl;
    /**
     * Works with debugMode: a body is compressed whenever debugMode is false, and in debug mode
     * only when this flag is set.
     */
    public boolean compressPayload;
    public final boolean debugMode;
    /**
     * Added to the client before any logging interceptor, so it comes first in the chain for every
     * request.
     */
    public Interceptor interceptor;
    public Retrofit retrofit;

    /**
     * Map values must already be JSON object text, and only the values go into the body. The keys
     * are collected in map order and reported back to whichever callback runs.
     */
    @Override
    public void sendAnalytics(Map<String, String> eventData, Map<String, String> sessionData, Function2<? super List<String>, ? super List<String>, Unit> onSuccess, Function3<? super List<String>, ? super List<String>, ? super Boolean, Unit> onFailure) {
        RequestBody requestBody;
        // Keys are gathered before the empty check, so even a call that is refused at once reports
        // what it was given.
        ArrayList<String> eventKeys = new ArrayList<>(eventData.size());
        Iterator<Map.Entry<String, String>> it = eventData.entrySet().iterator();
        while (it.hasNext()) {
            eventKeys.add(it.next().getKey());
        }
        ArrayList<String> sessionKeys = new ArrayList<>(sessionData.size());
        Iterator<Map.Entry<String, String>> it2 = sessionData.entrySet().iterator();
        while (it2.hasNext()) {
            sessionKeys.add(it2.next().getKey());
        }
        // If either map is empty, nothing is sent and onFailure gets false. This check also
        // guarantees that each loop below appends at least one comma, so deleteCharAt removes a
        // trailing comma and never an opening bracket.
        if (eventData.isEmpty() || sessionData.isEmpty()) {
            onFailure.invoke(eventKeys, sessionKeys, Boolean.FALSE);
            return;
        }
        Map<String, String> headers = new LinkedHashMap<>();
        StringBuilder resultBuilder = StringBuilders.newStringBuilder("{\"events\": [");
        for (String event : eventData.values()) {
            resultBuilder.append(event);
            resultBuilder.append(",");
        }
        // Drops the comma after the last event, so "[a,b," becomes "[a,b".
        resultBuilder.deleteCharAt(resultBuilder.length() - 1);
        resultBuilder.append("],\"sessions\": [");
        for (String session : sessionData.values()) {
            resultBuilder.append(session);
            resultBuilder.append(",");
        }
        resultBuilder.deleteCharAt(resultBuilder.length() - 1);
        // Seconds since the epoch with three decimals; rounding mode 4 is ROUND_HALF_UP. For
        // example, 12345 ms gives "12.345".
        String timestamp = new BigDecimal(System.currentTimeMillis()).divide(new BigDecimal(1000), 3, 4).toString();
        // After the trimming below, this becomes the single line ],"timestamp": "12.345"}, which
        // closes the sessions array and the object. The whole body then reads {"events":
        // [e1,e2],"sessions": [s1,s2],"timestamp": "12.345"}.
        String tail = "\n                      ],\"timestamp\": \"" + timestamp + "\"}\n        ";
        // Strips the common indent and the blank first and last lines of the closing part
        String[] delimiters = {"\r\n", "\n", "\r"};
        List lines = SequencesKt.toList(StringsKt.lineSequence(tail));
        ArrayList nonBlankLines = new ArrayList();
        for (Object line : lines) {
            if (!StringsKt.isBlank((String) line)) {
                nonBlankLines.add(line);
            }
        }
        // A line's indent is the index of its first non-whitespace character. A line of only
        // whitespace would count its full length, but blank lines were already filtered out.
        ArrayList indents = new ArrayList(CollectionsKt.collectionSizeOrDefault(nonBlankLines, 10));
        for (Object line : nonBlankLines) {
            String text = (String) line;
            int i = 0;
            while (true) {
                if (i >= text.length()) {
                    i = -1;
                    break;
                } else if (!CharsKt.isWhitespace(text.charAt(i))) {
                    break;
                } else {
                    i++;
                }
            }
            if (i == -1) {
                i = text.length();
            }
            indents.add(Integer.valueOf(i));
        }
        // The smallest indent wins. Here only one line survives, indented by 22 spaces, so the
        // minimum is 22.
        Iterator indentIterator = indents.iterator();
        Comparable minIndent;
        if (!indentIterator.hasNext()) {
            minIndent = null;
        } else {
            minIndent = (Comparable) indentIterator.next();
            while (indentIterator.hasNext()) {
                Comparable next = (Comparable) indentIterator.next();
                if (minIndent.compareTo(next) > 0) {
                    minIndent = next;
                }
            }
        }
        Integer num = (Integer) minIndent;
        // With no non-blank lines the minimum is null, and nothing is stripped.
        int intValue = num != null ? num.intValue() : 0;
        int capacity = lines.size() * 0 + tail.length();
        kotlin.jvm.functions.Function1<String, String> indentFunction = line -> line;
        int lastIndex = CollectionsKt.getLastIndex(lines);
        ArrayList trimmedLines = new ArrayList();
        int index = 0;
        for (Object item : lines) {
            int nextIndex = index + 1;
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            String line = (String) item;
            String trimmed;
            // The first and last lines are dropped only when blank. Every other line loses up to
            // intValue leading characters, capped at its own length, so a short line becomes empty
            // instead of throwing.
            if ((index != 0 && index != lastIndex) || !StringsKt.isBlank(line)) {
                if (intValue < 0) {
                    String message = "Requested character count " + intValue + " is less than zero.";
                    throw new IllegalArgumentException(message.toString());
                }
                int dropCount = line.length();
                if (intValue <= dropCount) {
                    dropCount = intValue;
                }
                String rest = line.substring(dropCount);
                trimmed = indentFunction.invoke(rest);
            } else {
                trimmed = null;
            }
            if (trimmed != null) {
                trimmedLines.add(trimmed);
            }
            index = nextIndex;
        }
        // Joins the kept lines with newlines; with only one kept line, no separator is added.
        StringBuilder sb = new StringBuilder(capacity);
        sb.append((CharSequence) "");
        int count = 0;
        for (Object element : trimmedLines) {
            count++;
            if (count > 1) {
                sb.append((CharSequence) "\n");
            }
            if (element != null ? element instanceof CharSequence : true) {
                sb.append((CharSequence) element);
            } else if (element instanceof Character) {
                sb.append(((Character) element).charValue());
            } else {
                sb.append((CharSequence) String.valueOf(element));
            }
        }
        sb.append((CharSequence) "");
        String tailText = sb.toString();
        String data = resultBuilder.append(tailText).toString();
        // Compression applies unless this is a debug instance with compressPayload off, which is
        // the only case that sends plain JSON text.
        if (!this.debugMode || this.compressPayload) {
            // Whole minutes since the epoch; the same string is sent as IC-Post-At and passed to
            // CLHaze.encode.
            long minutes = System.currentTimeMillis() / 60000;
            headers.put("IC-Post-At", String.valueOf(minutes));
            headers.put("IC-Post-Z", "1");
            byte[] encoded = null;
            try {
                Charset charset = Charset.forName("UTF-8");
                byte[] bytes = data.getBytes(charset);
                byte[] deflated = CLHaze.Deflate(bytes);
                encoded = CLHaze.encode("track", deflated, String.valueOf(minutes));
            } catch (Exception e) {
                e.printStackTrace();
            }
            MediaType mediaType = MediaType.parse("application/json");
            Objects.requireNonNull(encoded);
            requestBody = RequestBody.create(mediaType, encoded);
        } else {
            requestBody = RequestBody.create(MediaType.parse("application/json"), data);
        }
        // The call is enqueued, so this method returns before any network result. On the
        // uncompressed path the headers map stays empty.
        this.analyticsService.ping(requestBody, java.util.Collections.emptyMap(), headers).enqueue(new TrackResponseCallback(onSuccess, eventKeys, sessionKeys, onFailure));
    }

    /** The Kotlin constructor's default: compress on (bit 4). */
    public AnalyticsTracker(Application application, boolean debug) {
        this(application, debug, false, 4);
    }

    /**
     * Bit 2 of defaultsMask forces debug off, and bit 4 forces compression on, overriding the
     * passed values; other bits are ignored. For example, mask 4 keeps the caller's debug value
     * and always compresses.
     */
    public AnalyticsTracker(Application application, boolean debug, boolean compress, int defaultsMask) {
        if ((defaultsMask & 2) != 0) {
            debug = false;
        }
        boolean compressValue = (defaultsMask & 4) != 0 ? true : compress;
        this.application = application;
        this.debugMode = debug;
        this.compressPayload = compressValue;
        // The debug flag picks one of the two hosts before CommonApis.host receives the string.
        this.baseUrl = com.calvotro.daysmatter.utils.CommonApis.host(debug ? "http://dev.tracker.example/" : "https://cdn.tracker.example/");
        this.interceptor = new SessionHeaderInterceptor(application);
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
        // Connect and read timeouts are both 30 seconds, and OkHttp retries failed connections.
        httpClientBuilder.retryOnConnectionFailure(true);
        TimeUnit unit = TimeUnit.SECONDS;
        httpClientBuilder.connectTimeout(30L, unit);
        httpClientBuilder.addInterceptor(this.interceptor);
        httpClientBuilder.readTimeout(30L, unit);
        // Body-level logging is attached only in debug mode and after the header interceptor, so
        // it logs each request as that interceptor passes it on.
        if (debug) {
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            httpClientBuilder.addInterceptor(loggingInterceptor);
        }
        OkHttpClient httpClient = httpClientBuilder.build();
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        Gson gson = new Gson();
        // Responses are converted by a Gson-based factory built with the same "track" string used
        // when encoding request bodies.
        CSHazeGsonConverterFactory converterFactory = new CSHazeGsonConverterFactory(gson, "track");
        retrofitBuilder.addConverterFactory(converterFactory);
        retrofitBuilder.client(httpClient);
        retrofitBuilder.baseUrl(this.baseUrl);
        Retrofit retrofitClient = retrofitBuilder.build();
        this.retrofit = retrofitClient;
        Object service = retrofitClient.create(SessionPingApi.class);
        this.analyticsService = (SessionPingApi) service;
    }
}
