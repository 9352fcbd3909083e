/*
 * Creates a ComicTranslateService around a ComicTranslateApiService taken from the stored
 * provider. get resolves the provider and passes the result to the static newInstance, which calls
 * the constructor. Because the factory holds only the provider, the API service is not resolved
 * until get is called.
 */
package com.welmelio.home.client.comic.translate.models;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class ComicTranslateService_Factory implements Factory<ComicTranslateService> {
  private final Provider<ComicTranslateApiService> apiServiceProvider;

  public ComicTranslateService_Factory(Provider<ComicTranslateApiService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public ComicTranslateService get() {
    return newInstance(apiServiceProvider.get());
  }

  public static ComicTranslateService_Factory create(
      Provider<ComicTranslateApiService> apiServiceProvider) {
    return new ComicTranslateService_Factory(apiServiceProvider);
  }

  public static ComicTranslateService newInstance(ComicTranslateApiService apiService) {
    return new ComicTranslateService(apiService);
  }
}
