// 替身: SDK 服务端(计费与玩家服务), 不重建; 订单只有测试代码能标记已支付.
package com.tellerel.sdk2.server;

import android.net.Uri;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetSocketAddress;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.*;

import static java.nio.charset.StandardCharsets.UTF_8;

public class SdkServer {
    public static class Order {
        public final String uid, money;
        public String payment;

        Order(String uid, String money) {
            this.uid = uid;
            this.money = money;
        }
    }

    public final Map<String, Order> orders = new ConcurrentHashMap<>();
    public final List<String> massData = new CopyOnWriteArrayList<>();

    public SdkServer(int port) throws IOException {
        Properties users = new Properties();
        users.load(new StringReader(Files.readString(Paths.get("stubs/users.properties"))));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/sdk/pay", ex -> {
            String id = query(ex, "cporderid"), amount = query(ex, "amount");
            orders.put(id, new Order(query(ex, "uid"), amount));
            send(ex, "订单 " + id + " " + amount + " 元 待支付");
        });
        server.createContext("/sdk/user", ex -> {
            String balances = users.getProperty(query(ex, "uid"));
            String[] v = balances == null ? null : balances.split(",");
            send(ex, v == null ? fail("用户不存在") : ok(Map.of("bind", v[0], "coin", v[1], "star", v[2])));
        });
        server.createContext("/sdk/order", ex -> {
            String id = query(ex, "cporderid");
            Order o = orders.get(id);
            send(ex, o == null || o.payment == null ? fail("订单未支付") : ok(Map.of("oid", id, "money", o.money, "payment", o.payment)));
        });
        server.createContext("/sdk/mass", ex -> {
            massData.add(new String(ex.getRequestBody().readAllBytes(), UTF_8));
            send(ex, ok(Map.of("id", String.valueOf(massData.size()))));
        });
        server.createContext("/sdk/records", ex -> {
            StringBuilder page = new StringBuilder("充值记录");
            String uid = query(ex, "uid");
            orders.forEach((id, o) -> page.append(o.uid.equals(uid) ? "\n" + id + " " + o.money + " 元" : ""));
            send(ex, page.toString());
        });
        server.start();
    }

    private static String ok(Object data) {
        return new Gson().toJson(Map.of("code", 200, "data", data));
    }

    private static String fail(String msg) {
        return new Gson().toJson(Map.of("code", 0, "msg", msg));
    }

    private static String query(HttpExchange ex, String name) {
        return Uri.parse(ex.getRequestURI().toString()).getQueryParameter(name);
    }

    private static void send(HttpExchange ex, String body) throws IOException {
        byte[] bytes = body.getBytes(UTF_8);
        ex.sendResponseHeaders(200, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }
}
