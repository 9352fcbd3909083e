/*
 * Supplies the Boolean registered under the ComicTranslateViewModel class key by forwarding to
 * KeyModule.provide, which returns true. The factory keeps no state, so one instance from a holder
 * class is shared by every caller.
 */
package com.welmelio.home.client.comic.translate;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class ComicTranslateViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ComicTranslateViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ComicTranslateViewModel_HiltModules.KeyModule.provide();
  }

  // The holder class loads on the first create call, so INSTANCE is built then and only once.
  private static final class InstanceHolder {
    private static final ComicTranslateViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ComicTranslateViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
