// Stand-in for the app's remote service (the JSON API under /v1.0.1/ that app.core.ApiTask calls): an
// in-memory HTTP server on 127.0.0.1, JDK only. SMS stand-in: sendCode prints the code. Orders stay
// unpaid; only a test's own markPaid(..) pays one. The clips it hands out (/media/...) are all
// clip.mp4 beside this file (a 2 s single-colour placeholder), read from the project's folder.
// Alone: java [-Dbackend.launchMode=N -Dbackend.payIntpMode=N] stubs/backend/Backend.java 8080
package backend;

import com.sun.net.httpserver.*;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;

public class Backend {
    static final String TOKEN = "X-Api-Token";
    // id, name, badge, amount, desc, days
    static final Object[][] PRICES = {{1, "月度会员", null, "25.00", "畅享全部功能30天", 30},
            {2, "季度会员", "热销", "68.00", "低至每月22.7元", 90}, {3, "年度会员", "超值", "198.00", "低至每天0.54元", 365}};
    static final String[] CHANNELS = {null, "1", "2", "4"}; // pay channel id -> code
    static final Set<String> MEDIA = Set.of("/media/trial.mp4", "/media/online1.mp4", "/media/online2.mp4", "/media/online3.mp4");

    static final class Member { String nickname = "游客", mobile; LocalDateTime expiry; }
    static final class Device { String token, code; Member member = new Member(); }
    static final class Order { String no; Device device; Object[] price; }

    /** Sent by devices/register; a test may set them, or -Dbackend.launchMode / -Dbackend.payIntpMode. */
    public volatile int launchMode = Integer.getInteger("backend.launchMode", 0), payIntpMode = Integer.getInteger("backend.payIntpMode", 0);
    private final HttpServer server;
    private final Random rnd = new Random();
    private final Map<String, Device> devices = new HashMap<>();
    private final Map<String, Member> members = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Order> orders = new HashMap<>();
    private final Set<String> paid = new HashSet<>();
    private final List<Map<String, Object>> feedbacks = new ArrayList<>();

    private Backend(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static Backend start(int port) {
        try {
            return new Backend(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) {
        System.out.println("Backend on " + start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).base());
    }

    public int port() { return server.getAddress().getPort(); }

    public void stop() { server.stop(0); }

    public synchronized List<Map<String, Object>> feedbacks() { return new ArrayList<>(feedbacks); }

    /** Test hook: the order is paid and its device's member gets the price's days. */
    public synchronized boolean markPaid(String outTradeNo) {
        Order o = orders.get(outTradeNo);
        if (o == null || !paid.add(outTradeNo)) return false;
        Member m = o.device.member;
        m.expiry = (isPaid(m) ? m.expiry : LocalDateTime.now()).plusDays((Integer) o.price[5]);
        return true;
    }

    private String base() { return "http://127.0.0.1:" + port(); }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath(), body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Order o = orders.get(path.replaceFirst("^/pay/", ""));
        if (path.startsWith("/pay/")) { // the web pay page: shows the order, pays nothing
            send(ex, o == null ? 404 : 200, "text/html", "<html><head><meta charset=\"utf-8\"><title>收银台</title></head><body>"
                    + (o == null ? "订单不存在" : o.no + "<p>" + o.price[1] + " ¥" + o.price[3] + (paid.contains(o.no) ? " 已支付" : " 待支付"))
                    + "</body></html>");
            return;
        }
        if (MEDIA.contains(path)) { // the trial video and the online feed's videos
            send(ex, 200, "video/mp4", Files.readAllBytes(Path.of("stubs/backend/clip.mp4")));
            return;
        }
        Device d = devices.get(ex.getRequestHeaders().getFirst(TOKEN));
        if (d == null) { // a request without a known token is a new device
            d = new Device();
            d.token = UUID.randomUUID().toString().replace("-", "");
            d.code = String.format("%08d", rnd.nextInt(100_000_000));
            devices.put(d.token, d);
        }
        Map<String, Object> reply;
        try {
            @SuppressWarnings("unchecked")
            var in = body.isBlank() ? new HashMap<String, Object>() : (Map<String, Object>) new P(body).v();
            reply = path.startsWith("/v1.0.1/") ? api(path.substring(8), in, d) : err(404, "接口不存在");
        } catch (RuntimeException e) {
            reply = err(400, "请求格式错误");
        }
        ex.getResponseHeaders().set(TOKEN, d.token);
        send(ex, 200, "application/json", json(reply));
    }

    private Map<String, Object> api(String path, Map<String, Object> in, Device d) {
        List<Object> list = new ArrayList<>(), channels = new ArrayList<>();
        String mobile = String.valueOf(in.get("mobile"));
        switch (path) {
            case "devices/register":
                return ok(obj("code", d.code, "trial_video_url", base() + "/media/trial.mp4", "launch_mode", launchMode,
                        "pay_intp_mode", payIntpMode, "member", record(d.member)));
            case "prices/pricing":
                for (Object[] p : PRICES) list.add(obj("id", p[0], "name", p[1], "badge", p[2], "amount", p[3], "desc", p[4]));
                for (int i = 1; i < CHANNELS.length; i++) channels.add(obj("id", i, "code", CHANNELS[i]));
                return ok(obj("is_out_trade_nos_paid", ((List<?>) in.getOrDefault("out_trade_nos", List.of())).stream().anyMatch(paid::contains),
                        "is_non_member_paid", d.member.mobile == null && isPaid(d.member), "prices", list, "pay_channels", channels,
                        "buy_logs", List.of(obj("nickname", "用户138****6621", "product_name", "年度会员", "time", "3分钟前"),
                                obj("nickname", "用户186****4432", "product_name", "月度会员", "time", "1小时前")),
                        "notes", "<p>会员开通后立即生效，支付遇到问题请通过问题反馈联系我们。</p>", "member", record(d.member)));
            case "orders/create": {
                int price = ((Number) in.get("price_id")).intValue(), channel = ((Number) in.get("pay_channel_id")).intValue();
                if (price < 1 || price > PRICES.length || channel < 1 || channel >= CHANNELS.length) return err(1002, "套餐或支付方式不存在");
                Order o = new Order();
                o.no = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + String.format("%04d", orders.size() + 1);
                o.device = d;
                o.price = PRICES[price - 1];
                orders.put(o.no, o);
                boolean sdk = CHANNELS[channel].equals("1");
                return ok(obj("out_trade_no", o.no, "pay_channel_code", CHANNELS[channel], sdk ? "pay_params" : "pay_url",
                        sdk ? "out_trade_no=" + o.no + "&total_amount=" + o.price[3] : base() + "/pay/" + o.no));
            }
            case "members/sendCode":
                codes.put(mobile, String.format("%06d", rnd.nextInt(1_000_000)));
                System.out.println("SMS to " + mobile + ": " + codes.get(mobile));
                return ok(obj());
            case "members/loginByCode":
                if (!String.valueOf(in.get("code")).equals(codes.remove(mobile))) return err(1001, "验证码错误");
                Member m = members.computeIfAbsent(mobile, k -> new Member());
                m.mobile = mobile;
                m.nickname = "用户" + mobile.substring(Math.max(0, mobile.length() - 4));
                if (d.member.mobile == null && isPaid(d.member) && (!isPaid(m) || m.expiry.isBefore(d.member.expiry)))
                    m.expiry = d.member.expiry; // a payment made before login goes to the member
                d.member = m;
                return ok(obj("member", record(m)));
            case "members/logout":
                d.member = new Member();
                return ok(obj("member", record(d.member)));
            case "feedbacks/create":
                feedbacks.add(in);
                return ok(obj());
            case "videos/online":
                for (int i = 1; i <= 3; i++) list.add(obj("video_url", base() + "/media/online" + i + ".mp4"));
                return ok(obj("items", list));
            default:
                return err(404, "接口不存在");
        }
    }

    static boolean isPaid(Member m) { return m.expiry != null && m.expiry.isAfter(LocalDateTime.now()); }

    static Map<String, Object> record(Member m) {
        return obj("nickname", m.nickname, "mobile", m.mobile, "paid", isPaid(m), "expiry_time",
                m.expiry == null ? null : m.expiry.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")), "logged_in", m.mobile != null);
    }

    static Map<String, Object> ok(Object data) { return obj("code", 0, "data", data); }

    static Map<String, Object> err(int code, String message) { return obj("code", code, "message", message); }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        send(ex, status, type + "; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }

    static String json(Object o) {
        StringJoiner j = new StringJoiner(",", o instanceof Map ? "{" : "[", o instanceof Map ? "}" : "]");
        if (o instanceof Map<?, ?> m) m.forEach((k, v) -> j.add(json(k) + ":" + json(v)));
        else if (o instanceof List<?> l) l.forEach(v -> j.add(json(v)));
        else if (o instanceof String s) return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r") + "\"";
        else return String.valueOf(o);
        return j.toString();
    }

    /** Minimal JSON reader: objects, arrays, strings, numbers (as Double), true/false/null. */
    static final class P {
        final String s;
        int i;

        P(String s) { this.s = s; }

        Object v() {
            char c = s.charAt(ws());
            if (c == '"') return str();
            if (c == '{' || c == '[') {
                var m = new LinkedHashMap<String, Object>();
                var l = new ArrayList<Object>();
                i++;
                if (s.charAt(ws()) != (c == '{' ? '}' : ']')) {
                    do {
                        if (c == '[') l.add(v());
                        else { ws(); String k = str(); ws(); i++; m.put(k, v()); }
                    } while (s.charAt(ws()) == ',' && ++i > 0);
                }
                i++;
                return c == '{' ? m : l;
            }
            int st = i;
            while (i < s.length() && ",}] \t\r\n".indexOf(s.charAt(i)) < 0) i++;
            String t = s.substring(st, i);
            return t.equals("null") ? null : t.equals("true") || t.equals("false") ? (Object) Boolean.valueOf(t) : Double.valueOf(t);
        }

        String str() {
            StringBuilder b = new StringBuilder();
            for (char c; (c = s.charAt(++i)) != '"'; b.append(c)) {
                if (c != '\\') continue;
                if ((c = s.charAt(++i)) == 'u') c = (char) Integer.parseInt(s.substring(i + 1, (i += 4) + 1), 16);
                else if ("bfnrt".indexOf(c) >= 0) c = "\b\f\n\r\t".charAt("bfnrt".indexOf(c));
            }
            i++;
            return b.toString();
        }

        int ws() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
            return i;
        }
    }
}
