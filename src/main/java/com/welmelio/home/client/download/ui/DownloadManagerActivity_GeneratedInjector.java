package com.welmelio.home.client.download.ui;

/**
 * Generated injector interface for Hilt injection.
 */
public interface DownloadManagerActivity_GeneratedInjector {
  /**
   * The Hilt component implementing this interface fills the activity's injected members.
   */
  void injectDownloadManagerActivity(DownloadManagerActivity downloadManagerActivity);
}
