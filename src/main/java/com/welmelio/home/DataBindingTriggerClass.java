/*
 * Empty class with no members; nothing here is called or read.
 */
package com.welmelio.home;

public class DataBindingTriggerClass {}
