/*
 * Creates a ComicTranslateRepository whose single dependency, a ComicTranslateService, comes from
 * the stored provider. get asks the provider on each call and delegates to newInstance, so every
 * get call builds a new repository, and the service it receives is whatever that provider returns.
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
public final class ComicTranslateRepository_Factory implements Factory<ComicTranslateRepository> {
  private final Provider<ComicTranslateService> translateServiceProvider;

  public ComicTranslateRepository_Factory(
      Provider<ComicTranslateService> translateServiceProvider) {
    this.translateServiceProvider = translateServiceProvider;
  }

  @Override
  public ComicTranslateRepository get() {
    return newInstance(translateServiceProvider.get());
  }

  public static ComicTranslateRepository_Factory create(
      Provider<ComicTranslateService> translateServiceProvider) {
    // create only wraps the provider; nothing is resolved until get runs.
    return new ComicTranslateRepository_Factory(translateServiceProvider);
  }

  public static ComicTranslateRepository newInstance(ComicTranslateService translateService) {
    return new ComicTranslateRepository(translateService);
  }
}
