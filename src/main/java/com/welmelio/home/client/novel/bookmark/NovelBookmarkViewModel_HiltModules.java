/*
 * Registers NovelBookmarkViewModel with Hilt through two Dagger modules keyed by the same lazy
 * class key. BindsModule adds the view model to a map of ViewModel bindings, and KeyModule adds a
 * true flag to a boolean map under that same key.
 */
package com.welmelio.home.client.novel.bookmark;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class NovelBookmarkViewModel_HiltModules {
  private NovelBookmarkViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(
        NovelBookmarkViewModel.class
    )
    public abstract ViewModel binds(NovelBookmarkViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(
        NovelBookmarkViewModel.class
    )
    public static boolean provide() {
      return true;
    }
  }
}
