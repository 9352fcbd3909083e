package com.welmelio.home.client.comic.translate;

/**
 * Generated injector interface for Hilt injection.
 */
public interface ImageSelectionActivity_GeneratedInjector {
  /**
   * The Hilt component implementing this interface fills the activity's injected members.
   */
  void injectImageSelectionActivity(ImageSelectionActivity imageSelectionActivity);
}
