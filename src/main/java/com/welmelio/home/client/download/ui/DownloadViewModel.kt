/*
 * Declares an empty class with no members or state.
 */
package com.welmelio.home.client.download.ui

class DownloadViewModel
