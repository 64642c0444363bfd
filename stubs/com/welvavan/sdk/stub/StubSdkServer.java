/*
 * One handler answers every request. The path without its leading slash selects a stored body.
 * statistics/click records the integer after id= and answers {}. Any other path with no stored
 * body gets a 404 with no body. Image paths are served as PNG and everything else as UTF-8 JSON.
 */
package com.welvavan.sdk.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the SDK server, which cannot be had here. It runs in-process on a free loopback port
 * and serves what its caller stores in it: the four benefits lists, the month card info and images.
 * It keeps the id of each click statistics request it receives, for the caller to read back.
 */
public class StubSdkServer {

    private final HttpServer mServer;
    private final Map<String, byte[]> mBodies = new ConcurrentHashMap<>();
    private final List<Integer> mClicks = new CopyOnWriteArrayList<>();

    public StubSdkServer() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mServer.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                respond(exchange);
            }
        });
        mServer.start();
    }

    /**
     * The base URL to give SdkConfig.
     */
    public String getUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/";
    }

    /**
     * Serves a list at this path (coupon/list, giftbag/list, coupon/mine or giftbag/mine), one item per
     * title and detail pair.
     */
    public void putList(String path, String... titlesAndDetails) throws JSONException {
        JSONArray list = new JSONArray();
        for (int i = 0; i < titlesAndDetails.length; i += 2) {
            list.put(new JSONObject().put("title", titlesAndDetails[i]).put("detail", titlesAndDetails[i + 1]));
        }
        putJson(path, new JSONObject().put("list", list));
    }

    public void putMonthCardInfo(String portraitImageUrl, String landscapeImageUrl, boolean enter, boolean push,
                                 boolean banner) throws JSONException {
        putJson("monthcard/info", new JSONObject().put("navigateUrlN1", portraitImageUrl)
                .put("navigateUrlN2", landscapeImageUrl).put("monthCardEnter", enter)
                .put("needPush", push).put("monthBanner", banner));
    }

    /**
     * Serves the image's bytes and returns its URL.
     */
    public String putImage(String name, byte[] image) {
        mBodies.put("image/" + name, image);
        return getUrl() + "image/" + name;
    }

    /**
     * The ids of the click statistics received so far, in order.
     */
    public List<Integer> getClicks() {
        return mClicks;
    }

    public void stop() {
        mServer.stop(0);
    }

    private void putJson(String path, JSONObject json) {
        mBodies.put(path, json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void respond(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        byte[] body = mBodies.get(path);
        if (path.equals("statistics/click")) {
            mClicks.add(Integer.valueOf(exchange.getRequestURI().getQuery().replace("id=", "")));
            body = "{}".getBytes(StandardCharsets.UTF_8);
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type",
                path.startsWith("image/") ? "image/png" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
