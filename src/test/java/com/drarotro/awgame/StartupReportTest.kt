/*
 * Checks the start-up report against the local server held in server. It covers what a first start
 * and a second start send, the answers logged under "xxx data", and the toast shown when the
 * signature is refused.
 */
package com.drarotro.awgame

import com.drarotro.awgame.bridge.JniObject
import logserver.AppStartupServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class StartupReportTest : AppTest() {
    private fun answers() = ShadowLog.getLogsForTag("xxx data").map { it.msg }

    @Test
    fun eachStartReportsSignedStatisticsFirstOnlyOnce() {
        val first = startMain()
        waitFor { answers().isNotEmpty() }
        val report = server.reports().single()
        assertEquals("1", report["is_first"])
        assertEquals("1035", report["gameid"])
        assertEquals("awgame_uid", report["uid"])
        assertEquals("awgame_suid", report["suid"])
        assertEquals("android", report["client_type"])
        // The report's uuid must be the same one the page gets from getuuid.
        assertEquals(bridgeOf(webViewOf(first.get())).getuuid(), report["uuid"])
        assertEquals(listOf("1"), answers())
        val exchange = ShadowLog.getLogsForTag("Monitor").single().msg
        assertTrue(exchange, exchange.startsWith("POST ${Constants.GAME_INIT}log/appStartup?key=YOUR_API_KEY -> 200"))
        first.pause().stop().destroy()

        startMain()
        // The uuid is the same, so the server now counts two reports and answers "2", while
        // is_first has become "0".
        waitFor { answers().size == 2 }
        assertEquals("0", server.reports()[1]["is_first"])
        assertEquals(listOf("1", "2"), answers())
    }

    @Test
    fun signatureIsTheMd5OfTheValuesAndTheKey() {
        assertEquals("c8da15ddbd123010d5dd75db8204bdbd", JniObject.getSignString("1035android"))
    }

    @Test
    fun refusedReportToastsItsMessageAndLeavesNoData() {
        server.stop()
        // Port 0 takes any free port; with a different key the app's signature fails, so the
        // refusal message is toasted and no answer is logged.
        server = AppStartupServer("another key", 0)
        Constants.GAME_INIT = "http://127.0.0.1:${server.port()}/"
        startMain()
        waitFor { lastToast() != null }
        assertEquals("签名错误", lastToast())
        assertTrue(answers().isEmpty())
    }
}
