package com.welmelio.home.client.comic.translate;

/**
 * Generated injector interface for Hilt injection.
 */
public interface UserUploadTranslateActivity_GeneratedInjector {
  /**
   * The Hilt component implementing this interface fills the activity's injected members.
   */
  void injectUserUploadTranslateActivity(UserUploadTranslateActivity userUploadTranslateActivity);
}
