/*
 * Exercises BlacklistManager with the Robolectric application. The first test calls its suspend
 * methods directly inside runBlocking: it adds, lists and removes entries. The second test stores
 * a work entry with no detail and opens BlacklistManagerActivity. It then polls until that entry's
 * detail parses as an Illust with the same id.
 */
package com.welmelio.home.client.blacklist

import com.welmelio.home.client.blacklist.database.Blacklist
import com.welmelio.home.client.blacklist.database.BlacklistManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import com.welmelio.home.StubbedAppRunner
import com.welmelio.home.Stubs
import com.welmelio.home.signIn
import com.welmelio.pixivhelper.illust.Illust
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

@RunWith(StubbedAppRunner::class)
class BlacklistManagerTest {

    @Test
    fun blacklistedUserIsStoredAndRemoved() = runBlocking {
        val manager = BlacklistManager(RuntimeEnvironment.getApplication())
        manager.addBlacklist(Blacklist(type = Blacklist.TYPE_USER, workId = 42, detail = "someone"))
        manager.addBlacklist(Blacklist(type = Blacklist.TYPE_WORK, workId = 2001))

        // Each new entry gets its own id: the second does not replace the first.
        val stored = manager.getBlacklist()
        assertEquals(setOf(42, 2001), stored.map { it.workId }.toSet())
        // single throws unless exactly one stored entry answers roundStyle() with true, and that
        // entry must be the one added with workId 42.
        val user = stored.single { it.roundStyle() }
        assertEquals(42, user.workId)

        // The returned 1 and a remaining list of just 2001 together show that only the user entry
        // was removed.
        assertEquals(1, manager.removeBlacklist(user))
        assertEquals(listOf(2001), manager.getBlacklist().map { it.workId })
    }

    @Test
    fun anEntryStoredWithoutDetailGetsItWhenTheListOpens() {
        signIn()
        val manager = BlacklistManager(RuntimeEnvironment.getApplication())
        runBlocking { manager.addBlacklist(Blacklist(type = Blacklist.TYPE_WORK, workId = 2001)) }
        Robolectric.buildActivity(BlacklistManagerActivity::class.java).setup()
        assertTrue(Stubs.waitFor { runBlocking { manager.getBlacklist() }.single().detail?.let { Illust.fromJson(it).id } == 2001 })
    }
}
