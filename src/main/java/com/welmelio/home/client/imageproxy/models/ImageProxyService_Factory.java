/*
 * Creates ImageProxyService objects for Dagger from two providers, an ImageProxyApiService and an
 * Android Context. get() asks each provider for a value, API service first, and passes both to
 * newInstance. newInstance calls the ImageProxyService constructor in that same argument order.
 */
package com.welmelio.home.client.imageproxy.models;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ImageProxyService_Factory implements Factory<ImageProxyService> {
  private final Provider<ImageProxyApiService> apiServiceProvider;

  private final Provider<Context> contextProvider;

  public ImageProxyService_Factory(Provider<ImageProxyApiService> apiServiceProvider,
      Provider<Context> contextProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public ImageProxyService get() {
    // Both providers are consulted on every call, and newInstance uses new, so each result is a
    // fresh ImageProxyService even if its dependencies are shared.
    return newInstance(apiServiceProvider.get(), contextProvider.get());
  }

  public static ImageProxyService_Factory create(
      Provider<ImageProxyApiService> apiServiceProvider, Provider<Context> contextProvider) {
    return new ImageProxyService_Factory(apiServiceProvider, contextProvider);
  }

  /**
   * Argument order matches the ImageProxyService constructor: API service first, then context.
   */
  public static ImageProxyService newInstance(ImageProxyApiService apiService, Context context) {
    return new ImageProxyService(apiService, context);
  }
}
