/*
 * Exposes KeyModule.provide() as a Dagger Factory of Boolean. get() boxes the constant result, and
 * create() returns one shared instance.
 */
package com.welmelio.home.client.novel.series;

import dagger.internal.Factory;

/**
 * Provides the Boolean that determines whether NovelSeriesViewModel is included in the generated map.
 */
public final class NovelSeriesViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static NovelSeriesViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return NovelSeriesViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class defers building the single instance until create() first runs, and JVM class
   * initialization makes that happen once, even across threads.
   */
  private static final class InstanceHolder {
    private static final NovelSeriesViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new NovelSeriesViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
