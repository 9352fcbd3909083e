package com.welmelio.home.client.download.ui;

/**
 * Generated injector interface for Hilt injection.
 */
public interface MultiDownloadActivity_GeneratedInjector {
  /**
   * The Hilt component implementing this interface fills the activity's injected members.
   */
  void injectMultiDownloadActivity(MultiDownloadActivity multiDownloadActivity);
}
