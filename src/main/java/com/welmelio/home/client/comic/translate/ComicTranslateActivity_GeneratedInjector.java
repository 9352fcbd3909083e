package com.welmelio.home.client.comic.translate;

/**
 * Generated injector interface for Hilt injection.
 */
public interface ComicTranslateActivity_GeneratedInjector {
  /**
   * The Hilt component implementing this interface fills the activity's injected members.
   */
  void injectComicTranslateActivity(ComicTranslateActivity comicTranslateActivity);
}
