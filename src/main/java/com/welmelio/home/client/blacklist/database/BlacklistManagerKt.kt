/*
 * Names the file the blacklist database is stored in.
 */
@file:JvmName("BlacklistManagerKt")

package com.welmelio.home.client.blacklist.database

const val DatabaseName: String = "Blacklist"
