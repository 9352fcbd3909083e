package com.welmelio.home.client.novel;

import dagger.internal.Factory;

/**
 * Hands out one shared factory whose get always returns KeyModule.provide(), which is true.
 * InstanceHolder creates that instance only when create first reads it.
 */
public final class NovelViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static NovelViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return NovelViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final NovelViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new NovelViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
