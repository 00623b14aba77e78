package com.velvoria.stocklotto.model;

import org.junit.After;
import org.junit.Test;

import java.net.ServerSocket;

import markets.MarketPagesServer;

import static com.velvoria.stocklotto.TestSupport.clearProxy;
import static com.velvoria.stocklotto.TestSupport.proxyAt;
import static org.junit.Assert.assertEquals;

public class WebScraperTest {

    private MarketPagesServer server;

    @After
    public void tearDown() {
        clearProxy();
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void readsThreeDigitPartsFromTheMarketPagesAndZerosWhenNothingAnswers() throws Exception {
        // Dow 38,000.09 -> 3800009 hundredths -> 9 -> "009" (its double is 3800008.99...);
        // change -0.57 -> 57 -> "057"; SET "1,234.56": last six characters "234.56", first three.
        server = MarketPagesServer.start("38,000.09", "-0.57", "1,234.56", 0);
        proxyAt(server.getPort());
        assertEquals("009-057-234", WebScraper.getDefaultInitNumber());

        // A port where nothing listens: both pages fail and each part falls back to zeros.
        ServerSocket socket = new ServerSocket(0);
        int closedPort = socket.getLocalPort();
        socket.close();
        proxyAt(closedPort);
        assertEquals("000-000-000", WebScraper.getDefaultInitNumber());
    }
}
