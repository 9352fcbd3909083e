/*
 * Registers RechargeViewModel under its class as a lazy key in two Dagger maps: BindsModule maps
 * it as a ViewModel, and KeyModule maps the same key to true.
 */
package com.welmelio.home.client.recharge;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class RechargeViewModel_HiltModules {
  private RechargeViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @LazyClassKey(RechargeViewModel.class)
    @IntoMap
    public abstract ViewModel binds(RechargeViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The value is always true, so the entry marks the class key and carries no other data.
     */
    @Provides
    @LazyClassKey(RechargeViewModel.class)
    @IntoMap
    public static boolean provide() {
      return true;
    }
  }
}
