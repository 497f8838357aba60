/*
 * Runs a network speed test in stages. Each stage is a Thread subclass or a static call that
 * answers through its listener on its own thread, so callers must post UI changes themselves.
 * GetSpeedTestHostsHandler first fetches the client's coordinates and the server list.
 * findClosestServer then reads that handler's fields directly, so it belongs after onFinshed, and
 * picks the nearest server by great-circle distance. PingTest times round trips with the system
 * ping, while HttpDownloadTest and HttpUploadTest share TransferTest's byte counting, Mbps rate
 * and time limit. getPositionByRate turns a rate into the dial needle's angle.
 */
package com.torviren.testspeed.utils;

import com.torviren.testspeed.AppConstant;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The speed test's steps: the server list, the nearest server, ping, download and upload. Each
 * step runs on its own thread and answers through its listener on that thread.
 */
public class SpeedTestUtils {
    /**
     * Applies to the connect and to each single read, not to a whole request.
     */
    private static final int TIMEOUT_MS = 5000;
    /**
     * Checked only before each file or block, so a transfer can overrun it by the time one whole
     * file or block takes.
     */
    private static final long TRANSFER_LIMIT_MS = 10000;
    /**
     * Limits progress callbacks to about ten a second.
     */
    private static final long PROGRESS_INTERVAL_MS = 100;
    /**
     * Also the upload chunk size, so HttpUploadTest's block size must stay an exact multiple of
     * it.
     */
    private static final int BUFFER_SIZE = 16384;

    /**
     * Marks of the dial in Mbps, spread evenly over DIAL_DEGREES from the needle's rest.
     */
    private static final double[] DIAL_MARKS = {0, 1, 5, 10, 20, 30, 50, 75, 100};
    /**
     * Nine marks leave eight gaps of 30 degrees each.
     */
    private static final double DIAL_DEGREES = 240;

    public interface OnTestListener {
        void onFinshed(double rate);

        void onProgress(double rate);

        void onError();
    }

    public interface OnFindServerListener {
        /**
         * server holds the server's latitude, longitude, name, country, country code, sponsor and
         * "host:port"; distance is in km from this client.
         */
        void onSuccess(List<String> server, String uploadUrl, double distance);

        void onFailure();
    }

    public interface OnGetSpeedTestListener {
        void onFinshed();

        void onError();
    }

    /**
     * The needle's angle for a rate in Mbps: 0 at rest, held at the end of the dial past its last
     * mark.
     */
    public static double getPositionByRate(double rate) {
        double step = DIAL_DEGREES / (DIAL_MARKS.length - 1);
        for (int i = 1; i < DIAL_MARKS.length; i++) {
            if (rate <= DIAL_MARKS[i]) {
                // The angle is linear inside the first gap that reaches the rate. For 15 Mbps the
                // loop stops at mark 20 (i = 4), giving 30 * (3 + (15 - 10) / (20 - 10)) = 105
                // degrees.
                return step * (i - 1 + (rate - DIAL_MARKS[i - 1]) / (DIAL_MARKS[i] - DIAL_MARKS[i - 1]));
            }
        }
        // Any rate above 100 Mbps pins the needle at 240 degrees.
        return DIAL_DEGREES;
    }

    /**
     * Answers with the server of the list nearest to the client, or onFailure for an empty list.
     */
    public static void findClosestServer(GetSpeedTestHostsHandler hosts, OnFindServerListener listener) {
        String nearest = null;
        double nearestDistance = Double.MAX_VALUE;
        for (Map.Entry<String, List<String>> server : hosts.mServers.entrySet()) {
            double distance = distance(hosts.mSelfLat, hosts.mSelfLon,
                    Double.parseDouble(server.getValue().get(0)), Double.parseDouble(server.getValue().get(1)));
            // The strict comparison keeps the first of equally near servers, in the list order
            // that the LinkedHashMap preserves.
            if (distance < nearestDistance) {
                nearestDistance = distance;
                nearest = server.getKey();
            }
        }
        // With finite distances this happens only when the handler's map holds no server.
        if (nearest == null) {
            listener.onFailure();
        } else {
            // The map key, which is the server's upload URL, is passed as uploadUrl.
            listener.onSuccess(hosts.mServers.get(nearest), nearest, nearestDistance);
        }
    }

    /**
     * Great-circle distance in km.
     */
    private static double distance(double lat1, double lon1, double lat2, double lon2) {
        // Haversine formula on a sphere of radius 6371 km. Points one degree of latitude apart
        // come out about 111.2 km apart.
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static HttpURLConnection open(String url) throws IOException {
        // Each call opens a new connection; HttpURLConnection sends nothing until a stream or the
        // response is requested.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        return connection;
    }

    private static void checkResponse(HttpURLConnection connection) throws IOException {
        // Any other status, such as 404 or a redirect that was not followed, becomes an
        // IOException, which each caller in this class turns into onError.
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new IOException(connection.getURL() + ": HTTP " + connection.getResponseCode());
        }
    }

    /**
     * Fetches this client's position and the server list from AppConstant.SERVER_LIST_HOST.
     */
    public static class GetSpeedTestHostsHandler extends Thread {
        /**
         * Matches from "<client " up to the tag's first '>', so attribute searches only that tag's
         * own attributes.
         */
        private static final Pattern CLIENT = Pattern.compile("<client [^>]*");
        private static final Pattern SERVER = Pattern.compile("<server [^>]*");

        private final OnGetSpeedTestListener mListener;
        /**
         * Upload URL to the server's fields, as OnFindServerListener gives them.
         */
        private final Map<String, List<String>> mServers = new LinkedHashMap<>();
        /**
         * run sets these before onFinshed, and findClosestServer reads them afterwards.
         */
        private double mSelfLat;
        private double mSelfLon;

        public GetSpeedTestHostsHandler(OnGetSpeedTestListener listener) {
            mListener = listener;
        }

        @Override
        public void run() {
            try {
                // The client position is fetched first. A failure in either fetch ends run with
                // onError and nothing else.
                Matcher client = CLIENT.matcher(fetch(AppConstant.SERVER_LIST_HOST + "speedtest-config.php"));
                if (!client.find()) {
                    throw new IOException("no client position");
                }
                // A missing attribute gives null, which makes parseDouble throw; the
                // RuntimeException branch turns that into onError.
                mSelfLat = Double.parseDouble(attribute(client.group(), "lat"));
                mSelfLon = Double.parseDouble(attribute(client.group(), "lon"));
                Matcher server = SERVER.matcher(fetch(AppConstant.SERVER_LIST_HOST + "speedtest-servers-static.php"));
                while (server.find()) {
                    String s = server.group();
                    // A repeated url replaces the earlier fields but keeps its first place in the
                    // order. Absent attributes are stored as null.
                    mServers.put(attribute(s, "url"), Arrays.asList(attribute(s, "lat"), attribute(s, "lon"),
                            attribute(s, "name"), attribute(s, "country"), attribute(s, "cc"),
                            attribute(s, "sponsor"), attribute(s, "host")));
                }
            } catch (IOException | RuntimeException e) {
                mListener.onError();
                // Returning here means each run makes exactly one listener callback.
                return;
            }
            // A reply that parses but lists no server also counts as a failure.
            if (mServers.isEmpty()) {
                mListener.onError();
            } else {
                mListener.onFinshed();
            }
        }

        private static String fetch(String url) throws IOException {
            HttpURLConnection connection = open(url);
            try {
                checkResponse(connection);
                ByteArrayOutputStream text = new ByteArrayOutputStream();
                // The whole body is read into memory before it is decoded as UTF-8.
                InputStream in = connection.getInputStream();
                byte[] buffer = new byte[BUFFER_SIZE];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    text.write(buffer, 0, read);
                }
                return text.toString("UTF-8");
            } finally {
                // Runs on every path, including after a non-200 status.
                connection.disconnect();
            }
        }

        private static String attribute(String element, String name) {
            // The \b keeps a name from matching the end of a longer one, so "lat" does not match
            // inside "clat". For the tag text lat="52.1" lon="4.3", asking for "lat" gives "52.1",
            // and an absent name gives null.
            Matcher value = Pattern.compile("\\b" + name + "=\"([^\"]*)\"").matcher(element);
            return value.find() ? value.group(1) : null;
        }
    }

    /**
     * Round trips to the host with the system ping command: the time of each reply as progress,
     * the average at the end.
     */
    public static class PingTest extends Thread {
        /**
         * Matches the round trip in milliseconds on each reply line, e.g. "time=12.3" gives 12.3.
         */
        private static final Pattern REPLY = Pattern.compile("time=([\\d.]+)");
        /**
         * Captures the second number of the summary line, the average: "rtt min/avg/max/mdev =
         * 10.1/12.3/15.0/1.2 ms" gives 12.3.
         */
        private static final Pattern SUMMARY = Pattern.compile("= [\\d.]+/([\\d.]+)/");

        private final String mHost;
        private final int mCount;
        private final OnTestListener mListener;

        public PingTest(String host, int count, OnTestListener listener) {
            mHost = host;
            mCount = count;
            mListener = listener;
        }

        @Override
        public void run() {
            // Stays null when no summary line appears, as when every packet is lost or ping cannot
            // start, and then onError is sent.
            Double average = null;
            try {
                Process process = new ProcessBuilder("ping", "-c", String.valueOf(mCount), mHost)
                        .redirectErrorStream(true).start();
                BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                String line;
                while ((line = reader.readLine()) != null) {
                    Matcher reply = REPLY.matcher(line);
                    Matcher summary = SUMMARY.matcher(line);
                    if (reply.find()) {
                        mListener.onProgress(Double.parseDouble(reply.group(1)));
                    } else if (summary.find()) {
                        average = Double.parseDouble(summary.group(1));
                    }
                }
                // Waits for the process to end after its output closes; success rests only on
                // whether the summary line was seen.
                process.waitFor();
            } catch (IOException e) {
                average = null;
            } catch (InterruptedException e) {
                // Restores the interrupt flag before reporting the error.
                Thread.currentThread().interrupt();
                average = null;
            }
            if (average == null) {
                mListener.onError();
            } else {
                mListener.onFinshed(average);
            }
        }
    }

    /**
     * An HTTP transfer that reports the live rate in Mbps, at most every PROGRESS_INTERVAL_MS, and
     * the rate of the whole transfer at the end. It stops after TRANSFER_LIMIT_MS.
     */
    private abstract static class TransferTest extends Thread {
        private final OnTestListener mListener;
        private long mStart;
        /**
         * Starts at 0, so the first count call always reports progress at once.
         */
        private long mLastProgress;
        private long mBytes;

        TransferTest(OnTestListener listener) {
            mListener = listener;
        }

        abstract void transfer() throws IOException;

        @Override
        public void run() {
            // Set before transfer, so connection setup counts toward both the rate and the time
            // limit.
            mStart = System.currentTimeMillis();
            try {
                transfer();
            } catch (IOException e) {
                mListener.onError();
                return;
            }
            // The final rate covers the whole run, including connection time and the gaps between
            // requests.
            mListener.onFinshed(rate(System.currentTimeMillis()));
        }

        void count(int bytes) {
            mBytes += bytes;
            long now = System.currentTimeMillis();
            if (now - mLastProgress >= PROGRESS_INTERVAL_MS) {
                mLastProgress = now;
                mListener.onProgress(rate(now));
            }
        }

        boolean timeIsUp() {
            return System.currentTimeMillis() - mStart >= TRANSFER_LIMIT_MS;
        }

        private double rate(long now) {
            // Megabits over seconds: 5,000,000 bytes in 2000 ms give 40 Mb / 2 s = 20 Mbps. The
            // floor of 1 ms avoids dividing by zero.
            return mBytes * 8 / 1e6 / (Math.max(now - mStart, 1) / 1000.0);
        }
    }

    /**
     * Downloads the files randomNxN.jpg that lie beside the upload URL, from small to large.
     */
    public static class HttpDownloadTest extends TransferTest {
        private static final int[] SIZES = {350, 500, 750, 1000, 1500, 2000};
        private final String mBaseUrl;

        public HttpDownloadTest(String baseUrl, OnTestListener listener) {
            super(listener);
            mBaseUrl = baseUrl;
        }

        @Override
        void transfer() throws IOException {
            byte[] buffer = new byte[BUFFER_SIZE];
            // Files grow from 350 to 2000 per side. A file already started is read to its end,
            // even past the limit.
            for (int i = 0; i < SIZES.length && !timeIsUp(); i++) {
                // Plain concatenation, so mBaseUrl must end with a path separator: a base ending
                // in "/speedtest/" gives ".../speedtest/random350x350.jpg".
                HttpURLConnection connection = open(mBaseUrl + "random" + SIZES[i] + "x" + SIZES[i] + ".jpg");
                try {
                    checkResponse(connection);
                    InputStream in = connection.getInputStream();
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        count(read);
                    }
                } finally {
                    connection.disconnect();
                }
            }
        }
    }

    /**
     * Posts blocks of random bytes to the upload URL.
     */
    public static class HttpUploadTest extends TransferTest {
        private static final int BLOCK_SIZE = 1 << 20;
        private static final int BLOCKS = 16;
        private final String mUploadUrl;

        public HttpUploadTest(String uploadUrl, OnTestListener listener) {
            super(listener);
            mUploadUrl = uploadUrl;
        }

        @Override
        void transfer() throws IOException {
            byte[] block = new byte[BLOCK_SIZE];
            // The block is filled once, and the same bytes are posted each time.
            new Random().nextBytes(block);
            for (int i = 0; i < BLOCKS && !timeIsUp(); i++) {
                HttpURLConnection connection = open(mUploadUrl);
                try {
                    connection.setDoOutput(true);
                    connection.setRequestMethod("POST");
                    // Sends a Content-Length of 1 MiB and streams the body instead of buffering it
                    // whole.
                    connection.setFixedLengthStreamingMode(BLOCK_SIZE);
                    OutputStream out = connection.getOutputStream();
                    for (int offset = 0; offset < BLOCK_SIZE; offset += BUFFER_SIZE) {
                        // BLOCK_SIZE / BUFFER_SIZE = 64 exact writes. Bytes are counted as they
                        // are written, before the server has answered.
                        out.write(block, offset, BUFFER_SIZE);
                        count(BUFFER_SIZE);
                    }
                    // Closing finishes the body. checkResponse then waits for the server's reply,
                    // and a non-200 status ends the whole test with onError.
                    out.close();
                    checkResponse(connection);
                } finally {
                    connection.disconnect();
                }
            }
        }
    }
}
