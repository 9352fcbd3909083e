/*
 * Builds a NovelBookmarkViewModel for Dagger from two providers: a bookmark repository and a
 * Context. Each get() call asks both providers for a value and passes them to newInstance, so
 * every call yields a new view model. The constructor and create only store the providers and do
 * no work up front.
 */
package com.welmelio.home.client.novel.bookmark;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NovelBookmarkViewModel_Factory implements Factory<NovelBookmarkViewModel> {
  private final Provider<NovelBookmarkRepository> novelBookmarkRepositoryProvider;

  private final Provider<Context> appContextProvider;

  public NovelBookmarkViewModel_Factory(
      Provider<NovelBookmarkRepository> novelBookmarkRepositoryProvider,
      Provider<Context> appContextProvider) {
    this.novelBookmarkRepositoryProvider = novelBookmarkRepositoryProvider;
    this.appContextProvider = appContextProvider;
  }

  @Override
  public NovelBookmarkViewModel get() {
    // The providers are read in constructor-argument order, repository first and context second.
    return newInstance(novelBookmarkRepositoryProvider.get(), appContextProvider.get());
  }

  public static NovelBookmarkViewModel_Factory create(
      Provider<NovelBookmarkRepository> novelBookmarkRepositoryProvider,
      Provider<Context> appContextProvider) {
    return new NovelBookmarkViewModel_Factory(novelBookmarkRepositoryProvider, appContextProvider);
  }

  public static NovelBookmarkViewModel newInstance(NovelBookmarkRepository novelBookmarkRepository,
      Context appContext) {
    return new NovelBookmarkViewModel(novelBookmarkRepository, appContext);
  }
}
