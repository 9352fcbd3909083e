/*
 * Builds ImageProxyViewModel instances for Dagger. get() pulls an ImageProxyService from the
 * stored provider on each call and hands it to newInstance, which calls the constructor directly.
 */
package com.welmelio.home.client.imageproxy;

import com.welmelio.home.client.imageproxy.models.ImageProxyService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ImageProxyViewModel_Factory implements Factory<ImageProxyViewModel> {
  private final Provider<ImageProxyService> imageProxyServiceProvider;

  public ImageProxyViewModel_Factory(Provider<ImageProxyService> imageProxyServiceProvider) {
    this.imageProxyServiceProvider = imageProxyServiceProvider;
  }

  @Override
  public ImageProxyViewModel get() {
    // The service is resolved at call time rather than when the factory is built, so the
    // provider's own scoping decides whether instances are shared.
    return newInstance(imageProxyServiceProvider.get());
  }

  public static ImageProxyViewModel_Factory create(
      Provider<ImageProxyService> imageProxyServiceProvider) {
    return new ImageProxyViewModel_Factory(imageProxyServiceProvider);
  }

  /**
   * Static path that skips the provider, for callers that already hold a service instance.
   */
  public static ImageProxyViewModel newInstance(ImageProxyService imageProxyService) {
    return new ImageProxyViewModel(imageProxyService);
  }
}
