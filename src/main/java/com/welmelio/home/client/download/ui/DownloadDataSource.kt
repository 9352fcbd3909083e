/*
 * Declares an empty interface with no members.
 */
package com.welmelio.home.client.download.ui

interface DownloadDataSource
