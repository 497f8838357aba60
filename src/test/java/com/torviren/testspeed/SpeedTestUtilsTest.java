/*
 * Starts a SpeedTestServer before each test and stops it after; each test points the static
 * AppConstant.SERVER_LIST_HOST at it. fetchHosts runs GetSpeedTestHostsHandler as a thread and
 * joins it, so the host list and any onError call are settled before findClosestServer reads the
 * hosts. getPositionByRate is checked on its own, without the server.
 */
package com.torviren.testspeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torviren.testspeed.utils.SpeedTestUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import speedserver.SpeedTestServer;

/**
 * The rules that the speed test rests on, run against the speed-test server from stubs/.
 */
public class SpeedTestUtilsTest {
    private SpeedTestServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port; getBaseUrl reports the address actually
        // bound.
        server = new SpeedTestServer(0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private SpeedTestUtils.GetSpeedTestHostsHandler fetchHosts(AtomicBoolean failed) throws Exception {
        SpeedTestUtils.GetSpeedTestHostsHandler hosts = new SpeedTestUtils.GetSpeedTestHostsHandler(
                new SpeedTestUtils.OnGetSpeedTestListener() {
                    @Override
                    public void onFinshed() {
                    }

                    @Override
                    public void onError() {
                        failed.set(true);
                    }
                });
        hosts.start();
        hosts.join();
        return hosts;
    }

    @Test
    public void nearestServerIsChosen() throws Exception {
        // The field is static, so each test sets it before fetching.
        AppConstant.SERVER_LIST_HOST = server.getBaseUrl();
        AtomicBoolean failed = new AtomicBoolean();
        SpeedTestUtils.GetSpeedTestHostsHandler hosts = fetchHosts(failed);
        String[] upload = new String[1];
        SpeedTestUtils.findClosestServer(hosts, new SpeedTestUtils.OnFindServerListener() {
            @Override
            public void onSuccess(List<String> server, String uploadUrl, double distance) {
                // Entry 2 is the city and entry 6 the host; the assertions run inside the
                // callback, and if onSuccess is never called, upload[0] stays null and the final
                // check fails.
                assertEquals("Paris", server.get(2));
                assertEquals("127.0.0.1:8080", server.get(6));
                assertTrue(distance < 5);
                upload[0] = uploadUrl;
            }

            @Override
            public void onFailure() {
            }
        });
        assertEquals(false, failed.get());
        // The upload URL is the server's base URL plus the chosen host's path, here
        // paris/upload.php.
        assertEquals(server.getBaseUrl() + "paris/upload.php", upload[0]);
    }

    @Test
    public void failedServerListFetchAnswersError() throws Exception {
        // An unknown path makes the list fetch fail, which must reach onError.
        AppConstant.SERVER_LIST_HOST = server.getBaseUrl() + "missing/";
        AtomicBoolean failed = new AtomicBoolean();
        fetchHosts(failed);
        assertTrue(failed.get());
    }

    @Test
    public void needleRestsAtZeroRisesAndHoldsAtTheEnd() {
        // Rate 0 gives position 0, any small rate gives more, the position rises between 10 and
        // 12, and 100 and 5000 give the same position, so it stops rising at or below 100.
        assertEquals(0, SpeedTestUtils.getPositionByRate(0), 0);
        assertTrue(SpeedTestUtils.getPositionByRate(0.5) > 0);
        assertTrue(SpeedTestUtils.getPositionByRate(10) < SpeedTestUtils.getPositionByRate(12));
        assertEquals(SpeedTestUtils.getPositionByRate(100), SpeedTestUtils.getPositionByRate(5000), 0);
    }
}
