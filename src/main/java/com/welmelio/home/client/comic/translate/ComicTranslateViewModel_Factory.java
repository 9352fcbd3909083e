/*
 * Builds a ComicTranslateViewModel for Dagger by taking a ComicTranslateService and a
 * ComicTranslateRepository from two providers and passing them to its constructor. get resolves
 * both providers on each call and hands the results to newInstance. create and newInstance are
 * static, so callers can build the factory or the view model without holding a factory instance.
 */
package com.welmelio.home.client.comic.translate;

import com.welmelio.home.client.comic.translate.models.ComicTranslateRepository;
import com.welmelio.home.client.comic.translate.models.ComicTranslateService;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class ComicTranslateViewModel_Factory implements Factory<ComicTranslateViewModel> {
  private final Provider<ComicTranslateService> translateServiceProvider;

  private final Provider<ComicTranslateRepository> repositoryProvider;

  public ComicTranslateViewModel_Factory(
      Provider<ComicTranslateService> translateServiceProvider,
      Provider<ComicTranslateRepository> repositoryProvider) {
    this.translateServiceProvider = translateServiceProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public ComicTranslateViewModel get() {
    // Java evaluates arguments left to right, so the service provider is resolved before the
    // repository provider, in the order the constructor takes them.
    return newInstance(translateServiceProvider.get(), repositoryProvider.get());
  }

  public static ComicTranslateViewModel_Factory create(
      Provider<ComicTranslateService> translateServiceProvider,
      Provider<ComicTranslateRepository> repositoryProvider) {
    return new ComicTranslateViewModel_Factory(translateServiceProvider, repositoryProvider);
  }

  public static ComicTranslateViewModel newInstance(ComicTranslateService translateService,
      ComicTranslateRepository repository) {
    return new ComicTranslateViewModel(translateService, repository);
  }
}
