package com.welmelio.home.client.blacklist

import com.welmelio.home.client.blacklist.database.Blacklist
import com.welmelio.home.client.blacklist.database.BlacklistManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import com.welmelio.home.StubbedAppRunner
import org.robolectric.RuntimeEnvironment

@RunWith(StubbedAppRunner::class)
class BlacklistManagerTest {

    @Test
    fun blacklistedUserIsStoredAndRemoved() = runBlocking {
        val manager = BlacklistManager(RuntimeEnvironment.getApplication())
        manager.addBlacklist(Blacklist(type = Blacklist.TYPE_USER, workId = 42, detail = "someone"))

        val stored = manager.getBlacklist()
        assertEquals(listOf(42), stored.map { it.workId })
        assertTrue(stored.single().roundStyle())

        assertEquals(1, manager.removeBlacklist(stored.single()))
        assertTrue(manager.getBlacklist().isEmpty())
    }
}
