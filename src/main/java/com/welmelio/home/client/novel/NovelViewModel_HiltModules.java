/*
 * Holds two Dagger modules that register NovelViewModel for Hilt. BindsModule puts the view model
 * into a ViewModel map keyed by its class. KeyModule puts the value true under the same key. The
 * private constructors stop anyone from creating the holder or the modules.
 */
package com.welmelio.home.client.novel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class NovelViewModel_HiltModules {
  private NovelViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(NovelViewModel.class)
    public abstract ViewModel binds(NovelViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(NovelViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
