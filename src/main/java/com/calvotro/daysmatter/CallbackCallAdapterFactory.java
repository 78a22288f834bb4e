/*
 * Wraps every Retrofit Call in a CallbackCall whose asynchronous path inspects each response
 * before the caller sees it. On enqueue, a CSBaseUserEntity body with an alert becomes a
 * CSMessageUserState carrying the alert title. Any error body is parsed with the shared Gson into
 * a fail text. Both messages go to CloudSyncClient.handleUserState through the UserStateBridge
 * held as stateHandler, and only then does the caller's callback run through the call's executor.
 * Synchronous execute and the other Call methods pass straight to the delegate, so they skip this
 * handling.
 */
package com.calvotro.daysmatter;

import com.calvotro.clover_cloud.models.CSErrorEntity;
import com.calvotro.clover_cloud.models.message.CSMessageUserState;
import com.calvotro.clover_cloud.models.user_entities.CSAlertEntity;
import com.calvotro.clover_cloud.models.user_entities.CSBaseUserEntity;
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

public class CallbackCallAdapterFactory extends CallAdapter.Factory {

    public Gson gson;
    /**
     * Must be a UserStateBridge, because enqueue casts it to reach the client.
     */
    public CloudSyncClient.UserStateHandler stateHandler;

    public CallbackCallAdapterFactory(Gson gson, CloudSyncClient.UserStateHandler handler){
        this.gson = gson;
        this.stateHandler = handler;
    }

    @Override
    public CallAdapter<?, ?> get(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Returning null tells Retrofit this factory does not handle the type, so Retrofit moves
        // on to the next factory.
        if (CallAdapter.Factory.getRawType(type) != Call.class){
            return null;
        }

        ParameterizedType parameterizedType = (ParameterizedType) type;
        // The body type Retrofit converts to, taken from the Call's first type argument; for
        // Call<? extends T> it is T.
        final Type responseType = CallAdapter.Factory.getParameterUpperBound(0,parameterizedType);

        return new CallAdapter<Object, Call<?>>() {
            @Override
            public Type responseType() {
                return responseType;
            }

            @Override
            public Call<Object> adapt(Call<Object> call) {
                return new CallbackCall<>(call,gson,stateHandler);
            }
        };
    }

    public static final class CallbackCall<T> implements Call<T>{
        public final Call<T> delegate;
        public final Gson gson;
        public final Executor callbackExecutor;
        public CloudSyncClient.UserStateHandler stateHandler;

        public CallbackCall(Call<T> delegate, Gson gson, CloudSyncClient.UserStateHandler handler){
            this.delegate = delegate;
            this.gson = gson;
            this.stateHandler = handler;
            // Each wrapper makes its own MainThreadExecutor, and both enqueue callbacks are
            // dispatched through it.
            this.callbackExecutor = new MainThreadExecutor();
        }

        @Override
        public Call<T> clone() {
            // The delegate is cloned so the copy can be run again; the Gson and handler references
            // are passed on as they are.
            return new CallbackCall<>(delegate.clone(),gson,stateHandler);
        }

        @Override
        public Response<T> execute() throws IOException {
            return delegate.execute();
        }

        @Override
        public boolean isCanceled() {
            return delegate.isCanceled();
        }

        @Override
        public okio.Timeout timeout() {
            return delegate.timeout();
        }

        @Override
        public Request request() {
            return delegate.request();
        }

        @Override
        public boolean isExecuted() {
            return delegate.isExecuted();
        }

        @Override
        public void cancel() {
            delegate.cancel();
        }

        @Override
        public void enqueue(final Callback<T> callback) {
            delegate.enqueue(new ErrorDispatchOwner<T>(this) {
                @Override
                public void onResponse(Call<T> call, Response<T> response) {
                    T body = response.body();

                    // Applies to any body type extending CSBaseUserEntity; other types and a null
                    // body skip the alert check.
                    if (body instanceof CSBaseUserEntity){
                        CSAlertEntity alert = ((CSBaseUserEntity) body).getAlert();
                        if (alert !=null){
                            // The alert title reaches the client as alert text.
                            CSMessageUserState state = new CSMessageUserState();
                            state.setAlertText(alert.getTitle());
                            ((UserStateBridge)stateHandler).client.handleUserState(state);
                        }
                    }

                    // Error bodies are handled only when a Gson was given, and the caller's
                    // callback still runs afterwards with the same response.
                    if (gson != null && response.errorBody() != null){
                        CSErrorEntity errorEntity = null;
                        String rawError = null;
                        String failure = null;
                        try {
                            // string() consumes the error body, so the callback receives a
                            // response whose error body has already been read.
                            rawError = response.errorBody().string();
                            errorEntity = gson.fromJson(rawError,CSErrorEntity.class);
                        }catch (Exception e){
                            // If reading or parsing throws, the raw text is kept when it is
                            // non-empty; otherwise the exception message is kept, which becomes
                            // "null" when the exception has none.
                            failure = (rawError != null && !rawError.isEmpty()) ? rawError : String.valueOf(e.getMessage());
                        }
                        StringBuilder message = new StringBuilder();
                        // Error messages are joined by newlines, so errors a and b give a, a line
                        // break, then b; any failure text is appended with no separator.
                        if (errorEntity != null && errorEntity.getErrors() != null && errorEntity.getErrors().size() > 0){
                            for (int i=0;i<errorEntity.getErrors().size();i++){
                                message.append(errorEntity.getErrors().get(i).getMessage());
                                if (i<errorEntity.getErrors().size()-1){
                                    message.append("\n");
                                }
                            }
                        }
                        if (failure != null){
                            message.append(failure);
                        }
                        // A fail text is sent even when it is empty, for example when the JSON has
                        // no errors list.
                        CSMessageUserState state = new CSMessageUserState();
                        state.setFailText(message.toString());
                        ((UserStateBridge)stateHandler).client.handleUserState(state);
                    }

                    // The caller's callback is dispatched only after any state messages have been
                    // sent.
                    callbackExecutor.execute(new SuccessDispatcher(this,callback,response));
                }

                @Override
                public void onFailure(Call<T> call, Throwable throwable) {
                    // Transport failures bypass the alert and error handling and go straight to
                    // the caller.
                    callbackExecutor.execute(new FailureDispatcher(this,callback,throwable));
                }
            });
        }
    }
}
