/*
 * Hands the boolean from KeyModule.provide to Dagger through a stateless singleton factory. create
 * returns one shared instance, which the holder class builds on first use, and get boxes the same
 * true value on each call.
 */
package com.welmelio.home.client.novel.bookmark;

import dagger.internal.Factory;

public final class NovelBookmarkViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static NovelBookmarkViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return NovelBookmarkViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final NovelBookmarkViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new NovelBookmarkViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
