/*
 * Exposes RechargeViewModel's KeyModule.provide() as a Dagger Factory of Boolean. get() boxes that
 * constant, and create() hands out one shared instance.
 */
package com.welmelio.home.client.recharge;

import dagger.internal.Factory;

/**
 * Provides the Boolean that determines whether RechargeViewModel is included in the generated map.
 */
public final class RechargeViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static RechargeViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Every call returns the same instance, since the factory holds no state.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return RechargeViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The instance is built lazily on first access to the holder, and JVM class initialization makes
   * that creation happen exactly once.
   */
  private static final class InstanceHolder {
    private static final RechargeViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new RechargeViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
