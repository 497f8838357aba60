package com.torviren.testspeed.utils;

import android.app.Activity;

import com.torviren.testspeed.AppConstant;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Checks the connection off the main thread, with the same probe as the splash screen: a TCP
 * connection to the probe's address within 1500 ms. The answer comes on the UI thread.
 */
public class CheckInternetConnection {
    private static final int TIMEOUT_MS = 1500;

    public void runToCheckInternet(Activity activity, InternetCallback callback) {
        new Thread(() -> {
            boolean online;
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress(AppConstant.CHECK_HOST, AppConstant.CHECK_PORT), TIMEOUT_MS);
                online = true;
            } catch (IOException e) {
                online = false;
            }
            boolean available = online;
            activity.runOnUiThread(() -> {
                if (available) {
                    callback.onInernetAvailable();
                } else {
                    callback.onInternetDisconnected();
                }
            });
        }, "check_network").start();
    }

    public interface InternetCallback {
        void onInernetAvailable();

        void onInternetDisconnected();
    }
}
