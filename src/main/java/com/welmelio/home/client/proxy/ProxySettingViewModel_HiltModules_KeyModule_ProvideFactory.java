/*
 * Exposes KeyModule.provide() as a Dagger Factory<Boolean>. get() boxes the primitive result, and
 * create() returns one shared instance because the factory holds no state.
 */
package com.welmelio.home.client.proxy;

import dagger.internal.Factory;

public final class ProxySettingViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ProxySettingViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * Delegates to the module so the constant lives in one place.
   */
  public static boolean provide() {
    return ProxySettingViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder idiom: the JVM creates INSTANCE lazily and thread-safely on the first create() call.
   */
  private static final class InstanceHolder {
    private static final ProxySettingViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ProxySettingViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
