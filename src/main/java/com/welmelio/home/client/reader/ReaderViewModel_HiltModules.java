/*
 * Enters ReaderViewModel into two Dagger maps keyed lazily by its class: BindsModule maps it as a
 * ViewModel, and KeyModule maps the same key to true.
 */
package com.welmelio.home.client.reader;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ReaderViewModel_HiltModules {
  private ReaderViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @LazyClassKey(ReaderViewModel.class)
    @IntoMap
    public abstract ViewModel binds(ReaderViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The value is constant true, so the map entry marks the key rather than holding data.
     */
    @Provides
    @LazyClassKey(ReaderViewModel.class)
    @IntoMap
    public static boolean provide() {
      return true;
    }
  }
}
