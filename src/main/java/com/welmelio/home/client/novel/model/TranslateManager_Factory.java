/*
 * Builds TranslateManager instances for Dagger from one held TranslationCacheDao provider; get()
 * pulls a DAO from it and hands it to the constructor through newInstance.
 */
package com.welmelio.home.client.novel.model;

import com.welmelio.home.client.novel.database.TranslationCacheDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TranslateManager_Factory implements Factory<TranslateManager> {
  private final Provider<TranslationCacheDao> cacheDaoProvider;

  public TranslateManager_Factory(Provider<TranslationCacheDao> cacheDaoProvider) {
    this.cacheDaoProvider = cacheDaoProvider;
  }

  @Override
  public TranslateManager get() {
    // Nothing is cached here, so each call constructs a new TranslateManager.
    return newInstance(cacheDaoProvider.get());
  }

  public static TranslateManager_Factory create(
      Provider<TranslationCacheDao> cacheDaoProvider) {
    return new TranslateManager_Factory(cacheDaoProvider);
  }

  public static TranslateManager newInstance(TranslationCacheDao cacheDao) {
    return new TranslateManager(cacheDao);
  }
}
