/*
 * Registers NovelSeriesViewModel with Dagger map multibindings. BindsModule puts it into a
 * ViewModel map keyed lazily by its class, and KeyModule adds a true entry under the same key in a
 * boolean map.
 */
package com.welmelio.home.client.novel.series;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class NovelSeriesViewModel_HiltModules {
  private NovelSeriesViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @LazyClassKey(NovelSeriesViewModel.class)
    @IntoMap
    public abstract ViewModel binds(NovelSeriesViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Returns the constant true, so the entry marks the class key rather than carrying data.
     */
    @Provides
    @LazyClassKey(NovelSeriesViewModel.class)
    @IntoMap
    public static boolean provide() {
      return true;
    }
  }
}
