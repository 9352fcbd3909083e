/*
 * Sets an application's repository field from a provider, either through injectMembers or by
 * passing an already obtained repository to the static setter.
 */
package com.welmelio.home;

import com.welmelio.home.client.comic.translate.models.ComicTranslateRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PixivHelperApplication_MembersInjector implements MembersInjector<PixivHelperApplication> {
  private final Provider<ComicTranslateRepository> comicTranslateRepositoryProvider;

  public PixivHelperApplication_MembersInjector(
      Provider<ComicTranslateRepository> comicTranslateRepositoryProvider) {
    this.comicTranslateRepositoryProvider = comicTranslateRepositoryProvider;
  }

  public static MembersInjector<PixivHelperApplication> create(
      Provider<ComicTranslateRepository> comicTranslateRepositoryProvider) {
    return new PixivHelperApplication_MembersInjector(comicTranslateRepositoryProvider);
  }

  @Override
  public void injectMembers(PixivHelperApplication instance) {
    // Calls the provider once per injection, so whether instances are shared depends on that
    // provider.
    injectComicTranslateRepository(instance, comicTranslateRepositoryProvider.get());
  }

  public static void injectComicTranslateRepository(PixivHelperApplication instance,
      ComicTranslateRepository comicTranslateRepository) {
    // Assigns the field directly, so it must stay visible to this package; null is stored
    // unchanged.
    instance.comicTranslateRepository = comicTranslateRepository;
  }
}
