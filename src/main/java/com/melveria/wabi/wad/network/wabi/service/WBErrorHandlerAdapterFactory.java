/*
 * Wraps Retrofit's RxJava2 call adapters so that API calls adapted to a Single fail with typed
 * errors. Each wrapper delegates to the RxJava2 adapter. Errors then pass through handleError,
 * which parses HTTP error bodies into WBBaseResponse and notifies the UnsupportedVersionHandler on
 * an UNSUPPORTED_CLIENT_VERSION code. Successful emissions pass through unwrapResponse, which
 * fails any reply whose status is not SUCCESS. The Gson instance and the handler are shared by
 * every wrapper this factory creates.
 */
package com.melveria.wabi.wad.network.wabi.service;

import com.melveria.wabi.wad.network.wabi.error.WBApiError;
import com.melveria.wabi.wad.network.wabi.error.WBNetworkError;
import com.melveria.wabi.wad.network.wabi.model.response.WBBaseResponse;
import com.google.gson.Gson;

import io.reactivex.Single;
import io.reactivex.functions.Function;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import timber.log.Timber;

public class WBErrorHandlerAdapterFactory extends CallAdapter.Factory {

  private final Gson gson;
  private final RxJava2CallAdapterFactory rxAdapterFactory;
  private final UnsupportedVersionHandler versionHandler;

  private WBErrorHandlerAdapterFactory(Gson gson, RxJava2CallAdapterFactory rxAdapterFactory, UnsupportedVersionHandler versionHandler) {
    this.gson = gson;
    this.rxAdapterFactory = rxAdapterFactory;
    this.versionHandler = versionHandler;
  }

  /**
   * The constructor is private, so this is the only way to build the factory. versionHandler may
   * be null, which handleError checks before calling it.
   */
  public static CallAdapter.Factory create(Gson gson, RxJava2CallAdapterFactory rxAdapterFactory, UnsupportedVersionHandler versionHandler) {
    return new WBErrorHandlerAdapterFactory(gson, rxAdapterFactory, versionHandler);
  }

  /**
   * Asks the RxJava2 factory for the real adapter for this return type and wraps it, so response
   * type and threading stay the delegate's.
   */
  @Override public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
    return new RxCallAdapterWrapper<>(gson, rxAdapterFactory.get(returnType, annotations, retrofit), versionHandler);
  }

  private static class RxCallAdapterWrapper<R> implements CallAdapter {

    private final Gson gson;
    private final CallAdapter<R, ?> callAdapter;
    private final UnsupportedVersionHandler versionHandler;

    public RxCallAdapterWrapper(Gson gson, CallAdapter<R, ?> callAdapter, UnsupportedVersionHandler versionHandler) {
      this.gson = gson;
      this.callAdapter = callAdapter;
      this.versionHandler = versionHandler;
    }

    /**
     * Delegates so Retrofit converts the body into the same type the RxJava2 adapter expects.
     */
    @Override public Type responseType() {
      return callAdapter.responseType();
    }

    @Override public Object adapt(Call call) {
      return adaptToSingle(call);
    }

    /**
     * The cast assumes the delegate produced a Single; any other reactive type fails with
     * ClassCastException here. onErrorResumeNext runs before flatMap, so errors built by
     * handleError skip unwrapResponse, and flatMap sees only successful emissions.
     */
    public Single<R> adaptToSingle(Call<R> call) {
      // noinspection unchecked
      return ((Single) callAdapter.adapt(call)).onErrorResumeNext(o -> handleError(o)).flatMap((Function) o -> unwrapResponse(o));
    }

    /**
     * Always returns a Single that errors. An HttpException whose body parses to a non-successful
     * WBBaseResponse becomes a WBApiError, and a body that throws while being read or parsed
     * becomes a WBNetworkError. Other throwables, and HTTP errors whose body parses to null or to
     * a successful status, are logged and re-emitted unchanged.
     */
    @SuppressWarnings("unchecked") private Object handleError(Object o) throws Exception {

      if (o instanceof HttpException) {
        final HttpException httpException = (HttpException) o;

        WBBaseResponse errorResponse = null;
        try {
          Response<?> response = httpException.response();
          // A malformed body throws and lands in the catch below. An empty body makes Gson return
          // null, so the error falls through to the generic Throwable branch.
          errorResponse = gson.fromJson(response.errorBody().string(), WBBaseResponse.class);

        } catch (Exception e) {
          Timber.e(e, "Couldn't parse error response");
          return Single.error(new WBNetworkError(e));
        }

        if (errorResponse != null && !errorResponse.isSuccessful()) {
          // The handler runs only as a side effect; the call still fails with the WBApiError
          // below.
          if ("UNSUPPORTED_CLIENT_VERSION".equals(errorResponse.getErrorCode())) {
            if (versionHandler != null) {
              versionHandler.handleUnsupportedVersion();
            }
          }
          return Single.error(WBApiError.fromResponse(errorResponse));
        }
      }

      // The HttpException branch also falls through to here, so an HTTP error without a usable
      // failure body keeps its original exception.
      if (o instanceof Throwable) {
        final Throwable throwable = (Throwable) o;
        Timber.e(throwable, "Api Request ERROR!");
        return Single.error(throwable);
      }
      Timber.e("Api Request ERROR! %s", o);
      // Reached only when the error value is not a Throwable, so a plain Exception with no message
      // is emitted instead.
      return Single.error(new Exception());
    }

    /**
     * Turns a WBBaseResponse with any status other than SUCCESS into a WBApiError and passes
     * everything else through, including bodies of other types. For example, an HTTP 200 reply
     * whose JSON status is not SUCCESS still fails the Single.
     */
    private static Object unwrapResponse(Object o) throws Exception {
      if (o instanceof WBBaseResponse) {
        final WBBaseResponse response = (WBBaseResponse) o;
        if (!response.isSuccessful()) {
          return Single.error(WBApiError.fromResponse(response));
        }
      }
      return Single.just(o);
    }
  }
}
