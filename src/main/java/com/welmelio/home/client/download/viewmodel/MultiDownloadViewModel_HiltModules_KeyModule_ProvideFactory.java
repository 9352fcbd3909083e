/*
 * Supplies true for the MultiDownloadViewModel class key. get boxes the boolean from provide,
 * which forwards to KeyModule.provide.
 */
package com.welmelio.home.client.download.viewmodel;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class MultiDownloadViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static MultiDownloadViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Every create call returns the same instance from the holder, built when the holder class is
    // first loaded.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return MultiDownloadViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final MultiDownloadViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MultiDownloadViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
