/*
 * Supplies NovelSeriesViewModel instances to Dagger from two providers, one for the repository and
 * one for a Context. get() resolves both and hands them to newInstance, which callers can also use
 * directly when they already hold the arguments; create() only wraps the providers.
 */
package com.welmelio.home.client.novel.series;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NovelSeriesViewModel_Factory implements Factory<NovelSeriesViewModel> {
  private final Provider<NovelSeriesRepository> novelSeriesRepositoryProvider;

  private final Provider<Context> appContextProvider;

  public NovelSeriesViewModel_Factory(
      Provider<NovelSeriesRepository> novelSeriesRepositoryProvider,
      Provider<Context> appContextProvider) {
    this.novelSeriesRepositoryProvider = novelSeriesRepositoryProvider;
    this.appContextProvider = appContextProvider;
  }

  @Override
  public NovelSeriesViewModel get() {
    // Arguments are resolved in constructor order, repository first and then Context, and each
    // call yields a new view model.
    return newInstance(novelSeriesRepositoryProvider.get(), appContextProvider.get());
  }

  public static NovelSeriesViewModel_Factory create(
      Provider<NovelSeriesRepository> novelSeriesRepositoryProvider,
      Provider<Context> appContextProvider) {
    return new NovelSeriesViewModel_Factory(novelSeriesRepositoryProvider, appContextProvider);
  }

  public static NovelSeriesViewModel newInstance(NovelSeriesRepository novelSeriesRepository,
      Context appContext) {
    return new NovelSeriesViewModel(novelSeriesRepository, appContext);
  }
}
