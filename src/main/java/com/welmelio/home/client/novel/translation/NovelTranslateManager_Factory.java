/*
 * Supplies NovelTranslateManager objects for Dagger. It pulls a NovelTranslationBackend from the
 * stored provider and passes it to the constructor. create() builds the factory and newInstance()
 * builds the manager, both as static entry points.
 */
package com.welmelio.home.client.novel.translation;

import com.welmelio.home.client.novel.model.NovelTranslationBackend;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NovelTranslateManager_Factory implements Factory<NovelTranslateManager> {
  /**
   * Yields the NovelTranslationBackend that each new manager receives in its constructor.
   */
  private final Provider<NovelTranslationBackend> translateManagerProvider;

  public NovelTranslateManager_Factory(
      Provider<NovelTranslationBackend> translateManagerProvider) {
    this.translateManagerProvider = translateManagerProvider;
  }

  @Override
  public NovelTranslateManager get() {
    // Each call builds a new manager around whatever backend the provider returns at that moment.
    return newInstance(translateManagerProvider.get());
  }

  public static NovelTranslateManager_Factory create(
      Provider<NovelTranslationBackend> translateManagerProvider) {
    return new NovelTranslateManager_Factory(translateManagerProvider);
  }

  /**
   * Direct constructor call for callers that already hold a backend.
   */
  public static NovelTranslateManager newInstance(NovelTranslationBackend translateManager) {
    return new NovelTranslateManager(translateManager);
  }
}
