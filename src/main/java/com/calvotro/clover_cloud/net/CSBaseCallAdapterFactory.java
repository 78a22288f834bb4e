/*
 * Adapts every Retrofit method that returns Call<...> by wrapping the call. When an enqueued call
 * completes, the wrapper reads the body for an alert and the error body for error messages, and
 * passes each to the listener given to the factory. It then hands the outcome to the caller's
 * callback through its executor. Synchronous execute and the other Call methods forward to the
 * wrapped call unchanged, and clones keep the same gson and listener.
 */
package com.calvotro.clover_cloud.net;

import com.calvotro.clover_cloud.helpers.CSCloudThreadpoolHelper;
import com.calvotro.clover_cloud.models.CSErrorEntity;
import com.calvotro.clover_cloud.models.message.CSMessageUserState;
import com.calvotro.clover_cloud.models.user_entities.CSAlertEntity;
import com.calvotro.clover_cloud.models.user_entities.CSBaseUserEntity;
import com.calvotro.clover_cloud.models.user_entities.CSErrorsEntity;
import com.google.gson.Gson;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.Executor;

import okhttp3.Request;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class CSBaseCallAdapterFactory extends CallAdapter.Factory {

    public Gson gson;
    public CSCloudNetController.OnMessageUserStateListener messageUserStateListener;

    public CSBaseCallAdapterFactory(Gson gson, CSCloudNetController.OnMessageUserStateListener messageUserStateListener) {
        this.gson = gson;
        this.messageUserStateListener = messageUserStateListener;
    }

    @Override
    public CallAdapter<?, ?> get(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Returning null tells Retrofit this factory does not handle the return type, so the next
        // registered factory is tried.
        if (CallAdapter.Factory.getRawType(type) != Call.class) {
            return null;
        }
        // The cast assumes a parameterized Call; for Call<User> the response type is User, which
        // Retrofit uses to choose the body converter.
        final Type responseType = CallAdapter.Factory.getParameterUpperBound(0, (ParameterizedType) type);
        return new CallAdapter<Object, Call<?>>() {
            @Override
            public Type responseType() {
                return responseType;
            }

            @Override
            public Call<Object> adapt(Call<Object> call) {
                return new CSBaseCallbackCall<>(call, gson, messageUserStateListener);
            }
        };
    }

    /**
     * Decorator over the call Retrofit builds, adding listener notifications to enqueue only.
     */
    static final class CSBaseCallbackCall<T> implements Call<T> {
        public final Call<T> delegate;
        public final Executor callbackExecutor;
        public final Gson gson;
        public CSCloudNetController.OnMessageUserStateListener messageUserStateListener;

        public CSBaseCallbackCall(Call<T> delegate, Gson gson, CSCloudNetController.OnMessageUserStateListener messageUserStateListener) {
            this.delegate = delegate;
            this.gson = gson;
            this.messageUserStateListener = messageUserStateListener;
            // Each wrapped call, including each clone, creates its own executor instance.
            this.callbackExecutor = new CSCloudThreadpoolHelper.MainThreadExecutor();
        }

        @Override
        public void enqueue(final Callback<T> callback) {
            delegate.enqueue(new Callback<T>() {
                @Override
                public void onFailure(Call<T> call, final Throwable t) {
                    callbackExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            // The wrapper rather than the inner call is passed, so callers get
                            // back the Call they enqueued.
                            callback.onFailure(CSBaseCallbackCall.this, t);
                        }
                    });
                }

                @Override
                public void onResponse(Call<T> call, final Response<T> response) {
                    T resp = response.body();
                    // This check and the listener call run on the thread the delegate reports on,
                    // not through callbackExecutor. An unsuccessful response has a null body, so
                    // it never reaches this branch.
                    if (resp instanceof CSBaseUserEntity) {
                        CSBaseUserEntity userEntity = (CSBaseUserEntity) resp;
                        CSAlertEntity alertEntity = userEntity.getAlert();
                        if (alertEntity != null) {
                            CSMessageUserState messageUserState = new CSMessageUserState();
                            messageUserState.setAlertText(alertEntity.getTitle());
                            // Only the alert title is forwarded.
                            messageUserStateListener.onReceived(messageUserState);
                        }
                    }
                    // Retrofit sets errorBody only for unsuccessful responses. The listener then
                    // always gets a fail text: the parsed messages, or the raw body or the
                    // exception's message when the body can't be read or parsed.
                    if (gson != null && response.errorBody() != null) {
                        CSErrorEntity errorBody = null;
                        String rawError = null;
                        String failure = null;
                        try {
                            // string() reads and consumes the error body, so the callback later
                            // gets a response whose error body has already been read.
                            rawError = response.errorBody().string();
                            // Gson returns null for an empty string, so an empty error body yields
                            // no exception and an empty fail text.
                            errorBody = gson.fromJson(rawError, CSErrorEntity.class);
                        } catch (Exception e) {
                            // A body of "oops" fails JSON parsing and becomes the fail text as is.
                            // If reading the body throws, rawError stays null and the exception
                            // message is used, or "null" when it has none.
                            failure = (rawError != null && !rawError.isEmpty()) ? rawError : String.valueOf(e.getMessage());
                        }
                        StringBuilder sb = new StringBuilder();
                        // Messages are joined with newlines and no trailing one, so errors "A" and
                        // "B" give "A\nB".
                        if (errorBody != null && errorBody.getErrors() != null && errorBody.getErrors().size() > 0) {
                            for (int i = 0; i < errorBody.getErrors().size(); i++) {
                                 CSErrorsEntity errorEntity = errorBody.getErrors().get(i);
                                 sb.append(errorEntity.getMessage());
                                 if (i < errorBody.getErrors().size() - 1) {
                                    sb.append("\n");
                                 }
                            }
                        }
                        // failure is set only when parsing failed, and errorBody is then still
                        // null, so the text holds either the parsed messages or the failure, never
                        // both.
                        if (failure != null) {
                            sb.append(failure);
                        }
                        CSMessageUserState messageUserState = new CSMessageUserState();
                        messageUserState.setFailText(sb.toString());
                        messageUserStateListener.onReceived(messageUserState);
                    }
                    // Delivery to the caller happens only after any listener notifications above.
                    callbackExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            // Cancellation is checked at delivery time, so a call canceled after
                            // its response arrived reports an IOException instead of the response.
                            if (delegate.isCanceled()) {
                                callback.onFailure(CSBaseCallbackCall.this, new IOException("Canceled"));
                            } else {
                                callback.onResponse(CSBaseCallbackCall.this, response);
                            }
                        }
                    });
                }
            });
        }

        @Override
        public boolean isExecuted() {
            return delegate.isExecuted();
        }

        @Override
        public Response<T> execute() throws IOException {
            // Synchronous execution bypasses the alert and error handling and the executor.
            return delegate.execute();
        }

        @Override
        public void cancel() {
            delegate.cancel();
        }

        @Override
        public boolean isCanceled() {
            return delegate.isCanceled();
        }

        @Override
        public Call<T> clone() {
            // The delegate is cloned so the copy can run again with the same gson and listener.
            return new CSBaseCallbackCall<>(delegate.clone(), gson, messageUserStateListener);
        }

        @Override
        public Request request() {
            return delegate.request();
        }

        @Override
        public okio.Timeout timeout() {
            return delegate.timeout();
        }
    }
}
