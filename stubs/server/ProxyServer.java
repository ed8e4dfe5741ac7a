// Stand-in for the lottery platform's server, which can't be had here: a small HTTP server on this
// machine (the JDK's com.sun.net.httpserver) that the a.b.c.d.e.http stand-in posts its forms to.
// It keeps one agent's data in memory, loaded from the class-path resource /server/seed.json (times
// there are days ago plus an hour of that day, placed at load on the server's clock), and answers
// each action (form field "ac") from that data and the request: {"msg":0,"param":"","data":...},
// an error {"msg":n,"param":"text"}, and msg 40000 when the "token" header names no session.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * Each request runs through handle: form merges the URL query and the URL-encoded body into one
 * map, the "token" header is looked up in sessions, and act picks the handler by "ac" while
 * holding the server's lock, so handlers never run at once on the shared lists. A
 * NumberFormatException becomes msg 1, and any other RuntimeException gives HTTP 500 with the
 * exception text. New domains, codes, bindings and the agent application change only the in-memory
 * seed, which is read again from the resource at each construction.
 */
public class ProxyServer {
    // Trade types the figures are built from (titles in the seed's trade_types).
    static final String PAY = "1", GET = "2", IN = "3", OUT = "4", FANDIAN = "5", EVENT = "6", FANSHUI = "7";
    // Order of the eight rebate values of a code (Code.v) and their names in requests and answers.
    static final String[] LOTTERY = {"ssc", "k3", "11x5", "3d", "pk10", "pcdd", "lhc", "other"};
    static final String AGENT = "代理";
    static final ZoneId ZONE = ZoneId.systemDefault();
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZONE);

    static class User { String uid, username, parent, actype, code; double price; int reg, login; long regTime, loginTime; }
    static class Code { int id, days; String uid, param, type, eid = ""; double[] v; long time; }
    static class Domain { int id, days; String uid, enom, ip, remark, status, disable, title, bind = "", ptype = ""; long time, uptime; }
    static class Ip { String id, ip; }
    static class Game { String name, cat, icon = ""; }
    static class Odds { int cols; LinkedHashMap<String, Double> wanfa; }
    static class Bet { int id, status, days, hour, count; String user, game, wanfa, qishu, balls, content; double price, win, odds, rebate; long time; }
    static class Trade { int id, days, hour; String user, type, status, channel = ""; double price, bonus; long time; }

    static class Seed {
        int page_size;
        String share_base;
        LinkedHashMap<String, String> agent, trade_types;
        Map<String, Game> games;
        Map<String, Odds> odds;
        Map<String, String> description;
        List<User> users;
        List<Code> codes;
        List<Ip> ips;
        List<Domain> domains;
        List<Bet> bets;
        List<Trade> trades;
    }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Seed s;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final Random random = new Random();
    private boolean applied;
    private HttpServer http;

    ProxyServer() {
        try (InputStream in = ProxyServer.class.getResourceAsStream("/server/seed.json")) {
            s = gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Seed.class);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        for (User u : s.users) {
            u.regTime = at(u.reg, 10);
            u.loginTime = at(u.login, 9);
            users.put(u.uid, u);
        }
        for (Code c : s.codes) c.time = at(c.days, 11);
        for (Domain d : s.domains) d.time = d.uptime = at(d.days, 12);
        for (Bet b : s.bets) b.time = at(b.days, b.hour);
        for (Trade t : s.trades) t.time = at(t.days, t.hour);
        sessions.put(s.agent.get("token"), s.agent.get("uid"));
    }

    /** Starts the server on the loopback address; port 0 picks a free port. */
    public static ProxyServer start(int port) throws IOException {
        ProxyServer p = new ProxyServer();
        p.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        p.http.createContext("/", p::handle);
        p.http.start();
        return p;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The session token of the seed's agent. */
    public String token() {
        return s.agent.get("token");
    }

    /** What the user plug-in caches at the agent's login: "User-" + each seed agent key. */
    public Map<String, String> loginCache() {
        Map<String, String> m = new LinkedHashMap<>();
        for (Map.Entry<String, String> e : s.agent.entrySet()) m.put("User-" + e.getKey(), e.getValue());
        return m;
    }

    public static void main(String[] args) throws IOException {
        ProxyServer p = start(args.length > 0 ? Integer.parseInt(args[0]) : 8866);
        System.out.println("proxy server at http://localhost:" + p.port() + "/ (agent token " + p.token() + ")");
    }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        Object answer;
        try {
            Map<String, String> p = form(ex);
            String uid = sessions.get(ex.getRequestHeaders().getFirst("token"));
            synchronized (this) {
                answer = uid == null ? fail(40000, "登录已失效，请重新登录") : act(users.get(uid), p);
            }
        } catch (NumberFormatException e) {
            answer = fail(1, "参数错误: " + e.getMessage());
        } catch (RuntimeException e) {
            status = 500;
            answer = e.toString();
        }
        byte[] out = (answer instanceof String ? (String) answer : gson.toJson(answer)).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private Object act(User me, Map<String, String> p) {
        String ac = String.valueOf(p.get("ac"));
        switch (ac) {
            case "getChlidStatic": return childStatic(me, p);
            case "getDailiStaticData": return teamReport(me, p);
            case "getDailiTouzhuLog": return bets(me, p);
            case "getChildTradLog": return trades(me, p, str(p.get("tradtype")), ac);
            case "getNextPayPriceList": return trades(me, p, PAY, ac);
            case "getNextGetPriceList": return trades(me, p, GET, ac);
            case "getTradType": return ok(s.trade_types);
            case "getUserJoinCodeList": return codes(me, p);
            case "getUserEnomList": return p.containsKey("pageid") ? codes(me, p) : domains(me, p.get("actype"), false);
            case "getUsefulEnomList": return domains(me, "0", true);
            case "getEnomLIplist": return ok(s.ips);
            case "addNewUserEnom": return addDomain(me, p);
            case "BindEnomParam": return bind(me, p);
            case "createJoinCode": return createCode(me, p);
            case "getFPInfoBy0": return odds(p.get("tag"));
            case "getSpecialContent": return description();
            case "GetOpeninstallUrl": return shareUrl(me, p.get("tg_code"));
            case "ApplyDaili": return apply();
            default: return fail(1, "未知操作: " + ac);
        }
    }

    // ---- members, subordinate and team reports

    /** Direct subordinates of user_id ("" = me): all-time figures, or with lasttime the period's. */
    private Object childStatic(User me, Map<String, String> p) {
        User root = str(p.get("user_id")).isEmpty() ? me : users.get(p.get("user_id"));
        if (root == null || !inTree(me, root)) return fail(1, "用户不存在");
        boolean report = p.containsKey("lasttime");
        long[] per = period(p.get("lasttime"));
        List<User> kids = children(root);
        kids.sort(Comparator.comparingLong((User u) -> u.regTime).reversed());
        List<Object> rows = new ArrayList<>();
        for (User k : page(kids, p)) {
            Sums t = sums(subtree(k), per);
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("actype", k.actype);
            r.put("fan_price", money(t.tr(FANDIAN), report));
            r.put("get_price", money(t.tr(GET), report));
            r.put("huo_price", money(t.tr(EVENT), report));
            r.put("last_login", (int) (k.loginTime / 1000));
            r.put("last_login_time", TIME.format(Instant.ofEpochMilli(k.loginTime)));
            List<User> next = children(k);
            int agents = 0;
            for (User n : next) if (n.actype.contains(AGENT)) agents++;
            r.put("next_count", next.size());
            if (report) {
                Set<String> active = new HashSet<>(t.bettors);
                active.remove(k.uid);
                r.put("active_count", active.size());
            }
            r.put("next_daili", agents);
            r.put("next_user", next.size() - agents);
            r.put("pay_price", money(t.tr(PAY), report));
            r.put("price", m2(k.price));
            r.put("tuijian", root.username);
            r.put("tz_price", money(t.tz, report));
            r.put("uid", k.uid);
            r.put("username", k.username);
            Code c = codeByParam(k.code);
            for (int i = 0; i < 7; i++) r.put("val_" + LOTTERY[i], c == null ? "0" : m1(c.v[i]));
            r.put("win_price", money(t.win, report));
            r.put("yingli_price", round(t.profit()));
            rows.add(r);
        }
        return ok(rows);
    }

    /** The team report of user_id, else of the user named by search, else mine, in the period. */
    private Object teamReport(User me, Map<String, String> p) {
        User root = me;
        if (!str(p.get("user_id")).isEmpty()) root = users.get(p.get("user_id"));
        else if (!str(p.get("search")).isEmpty()) root = byName(p.get("search"));
        if (root == null || !inTree(me, root)) return fail(505, "用户不存在");
        long[] per = period(p.get("lasttime"));
        List<String> team = subtree(root);
        Sums t = sums(team, per), own = sums(Collections.singletonList(root.uid), per);
        double balance = 0;
        int reg = 0;
        for (String uid : team) {
            User u = users.get(uid);
            balance += u.price;
            if (u != root && in(per, u.regTime)) reg++;
        }
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("daili_fandian", m2(own.tr(FANDIAN)));
        r.put("event_price", m2(t.tr(EVENT)));
        r.put("first_pay_count", String.valueOf(t.firstPayers.size()));
        r.put("fanshui", m2(t.tr(FANSHUI)));
        r.put("get_price", m2(t.tr(GET)));
        r.put("pay_count", String.valueOf(t.payers.size()));
        r.put("pay_list", String.valueOf(t.payOrders));
        r.put("pay_price", m2(t.tr(PAY)));
        r.put("reg_count", String.valueOf(reg));
        r.put("sync", "1");
        r.put("team_fandian", m2(t.tr(FANDIAN)));
        r.put("team_price", m2(balance));
        r.put("team_win", m2(t.profit()));
        r.put("trad_get", m2(t.tr(IN)));
        r.put("trad_pay", m2(t.tr(OUT)));
        r.put("deposit_youhui", m2(t.bonus));
        r.put("tz_count", String.valueOf(t.betCount));
        r.put("tz_user_count", String.valueOf(t.bettors.size()));
        r.put("tz_list", String.valueOf(t.betCount));
        r.put("tz_price", m2(t.tz));
        r.put("uptime", TIME.format(Instant.now()));
        r.put("win_price", m2(t.win));
        r.put("xiaji_count", String.valueOf(team.size() - 1));
        for (String cat : new String[]{"by", "cp", "dz", "jc", "qp", "sm", "sx", "ty"}) {
            double[] c = t.cat.getOrDefault(cat, new double[2]);
            r.put(cat + "_tz_price", m2(c[0]));
            r.put(cat + "_win_price", m2(c[1]));
        }
        return ok(r);
    }

    /** Figures over some users' bets and successful trades in a period. */
    static class Sums {
        double tz, win, bonus;
        int betCount, payOrders;
        Map<String, Double> trades = new HashMap<>();
        Map<String, double[]> cat = new HashMap<>();
        Set<String> bettors = new HashSet<>(), payers = new HashSet<>(), firstPayers = new HashSet<>();

        double tr(String type) {
            return trades.getOrDefault(type, 0.0);
        }

        /** Winnings, rebates, bonuses and fanshui less the stakes. */
        double profit() {
            return win - tz + tr(FANDIAN) + tr(EVENT) + tr(FANSHUI);
        }
    }

    private Sums sums(Collection<String> uids, long[] per) {
        Set<String> set = new HashSet<>(uids);
        Sums t = new Sums();
        for (Bet b : s.bets) {
            if (!set.contains(b.user) || !in(per, b.time) || b.status == 4) continue;
            double win = b.status >= 2 ? b.win : 0;
            t.tz += b.price;
            t.win += win;
            t.betCount++;
            t.bettors.add(b.user);
            double[] c = t.cat.computeIfAbsent(s.games.get(b.game).cat, k -> new double[2]);
            c[0] += b.price;
            c[1] += win;
        }
        for (Trade x : s.trades) {
            if (!set.contains(x.user) || !in(per, x.time) || !"1".equals(x.status)) continue;
            t.trades.merge(x.type, x.price, Double::sum);
            if (PAY.equals(x.type)) {
                t.payers.add(x.user);
                t.payOrders++;
                t.bonus += x.bonus;
                if (firstPay(x.user) == x) t.firstPayers.add(x.user);
            }
        }
        return t;
    }

    private Trade firstPay(String uid) {
        Trade first = null;
        for (Trade x : s.trades)
            if (x.user.equals(uid) && PAY.equals(x.type) && "1".equals(x.status) && (first == null || x.time < first.time)) first = x;
        return first;
    }

    // ---- bets and trades of my subordinates

    /** type: "0" (or "") all, "1" won, "2" not won, "3" not yet drawn, "4" withdrawn. */
    private Object bets(User me, Map<String, String> p) {
        long[] per = period(p.get("lasttime"));
        String type = str(p.get("type")), name = str(p.get("username"));
        List<Bet> found = new ArrayList<>();
        for (Bet b : s.bets) {
            User u = users.get(b.user);
            boolean settled = b.status == 2 || b.status == 3;
            boolean kind = type.isEmpty() || type.equals("0") || (type.equals("1") && settled && b.win > 0)
                    || (type.equals("2") && settled && b.win == 0) || (type.equals("3") && b.status < 2)
                    || (type.equals("4") && b.status == 4);
            if (u != me && inTree(me, u) && in(per, b.time) && kind && (name.isEmpty() || name.equals(u.username))) found.add(b);
        }
        found.sort(Comparator.comparingLong((Bet b) -> b.time).reversed());
        List<Object> rows = new ArrayList<>();
        for (Bet b : page(found, p)) {
            Game g = s.games.get(b.game);
            boolean settled = b.status == 2 || b.status == 3;
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("fandian", m1(b.rebate));
            r.put("game_name", g.name);
            r.put("gameid", b.game);
            r.put("icon", g.icon);
            r.put("is_win", settled && b.win > 0 ? 1.0 : 0.0);
            r.put("js_time", settled ? TIME.format(Instant.ofEpochMilli(b.time + 600_000)) : "");
            r.put("kj_balls", b.status < 2 ? "" : b.balls);
            r.put("peilv", String.valueOf(b.odds));
            r.put("price", m2(b.price));
            r.put("qishu", b.qishu);
            r.put("status", b.status);
            r.put("tz_time", TIME.format(Instant.ofEpochMilli(b.time)));
            r.put("username", users.get(b.user).username);
            r.put("wanfa", b.wanfa);
            r.put("win", m2(settled ? b.win : 0));
            r.put("xiangqing", b.content);
            r.put("zhudan", "TZ" + day(b.time) + String.format("%05d", b.id));
            r.put("zhushu", String.valueOf(b.count));
            rows.add(r);
        }
        return ok(rows);
    }

    /** Trades of my subordinates of a type ("0" or "" all), by child_uid, username, period and page, as ac's rows. */
    private Object trades(User me, Map<String, String> p, String type, String ac) {
        long[] per = period(p.get("lasttime"));
        String name = str(p.get("username")), child = str(p.get("child_uid"));
        List<Trade> found = new ArrayList<>();
        for (Trade x : s.trades) {
            User u = users.get(x.user);
            if (u != me && inTree(me, u) && in(per, x.time) && (type.isEmpty() || type.equals("0") || type.equals(x.type))
                    && (name.isEmpty() || name.equals(u.username)) && (child.isEmpty() || child.equals(u.uid))) found.add(x);
        }
        found.sort(Comparator.comparingLong((Trade x) -> x.time).reversed());
        List<Object> rows = new ArrayList<>();
        for (Trade x : page(found, p)) {
            User u = users.get(x.user);
            String order = "T" + day(x.time) + String.format("%05d", x.id), when = TIME.format(Instant.ofEpochMilli(x.time));
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("accid", u.uid);
            r.put("username", u.username);
            r.put("price", m2(x.price));
            r.put("status", x.status);
            r.put("trad_type", s.trade_types.get(x.type));
            if (ac.equals("getNextPayPriceList")) {
                r.put("index_mark", String.valueOf(x.id));
                r.put("order", order);
                r.put("pay_time", when);
                r.put("price_rq", m2(x.price + x.bonus));
                r.put("price_first", firstPay(x.user) == x ? "1" : "0");
                r.put("price_odd", m2(x.bonus));
                r.put("status_str", "1".equals(x.status) ? "成功" : "0".equals(x.status) ? "处理中" : "失败");
                r.put("type", x.channel);
            } else if (ac.equals("getNextGetPriceList")) {
                r.put("pay_time", "1".equals(x.status) ? TIME.format(Instant.ofEpochMilli(x.time + 1_800_000)) : "");
                r.put("price_rq", m2(x.price));
                r.put("time", when);
                r.put("user_type", u.actype);
            } else {
                r.put("guid", order);
                r.put("pay_time", when);
                r.put("type", x.type);
                r.put("yu_price", m2(balanceAfter(x)));
            }
            rows.add(r);
        }
        return ok(rows);
    }

    /** The user's balance after a trade: today's balance less what every later event changed. */
    private double balanceAfter(Trade t) {
        double b = users.get(t.user).price;
        for (Trade x : s.trades)
            if (x.user.equals(t.user) && "1".equals(x.status) && (x.time > t.time || x.time == t.time && x.id > t.id))
                b -= GET.equals(x.type) || OUT.equals(x.type) ? -x.price : x.price;
        for (Bet x : s.bets)
            if (x.user.equals(t.user) && x.status != 4 && x.time > t.time) b -= (x.status >= 2 ? x.win : 0) - x.price;
        return b;
    }

    // ---- invitation codes and domains

    /** My codes of kind actype ("1" agent, "0" member, "2" any), newest first, a page. */
    private Object codes(User me, Map<String, String> p) {
        String type = str(p.get("actype"));
        List<Code> found = new ArrayList<>();
        for (Code c : s.codes) if (c.uid.equals(me.uid) && (type.equals("2") || type.equals(c.type))) found.add(c);
        found.sort(Comparator.comparingLong((Code c) -> c.time).thenComparingInt(c -> c.id).reversed());
        List<Object> rows = new ArrayList<>();
        for (Code c : page(found, p)) {
            int reg = 0;
            for (User u : s.users) if (c.param.equals(u.code)) reg++;
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("disable", "0");
            for (int i = 0; i < LOTTERY.length; i++) r.put("fp_" + LOTTERY[i], c.v[i]);
            r.put("gd_id", str(me.parent).isEmpty() ? "0" : me.parent);
            r.put("id", String.valueOf(c.id));
            r.put("k3_val", m1(c.v[1]));
            r.put("lhc_val", m1(c.v[6]));
            r.put("link", link(c.param));
            r.put("param", c.param);
            r.put("param_mode", c.eid.isEmpty() ? "0" : "1");
            r.put("pcdd_val", m1(c.v[5]));
            r.put("pk10_val", m1(c.v[4]));
            r.put("reg_count", String.valueOf(reg));
            r.put("remark", "");
            r.put("ssc_val", m1(c.v[0]));
            r.put("test", "0");
            r.put("tg_mode", s.agent.get("agent_mode"));
            r.put("time", TIME.format(Instant.ofEpochMilli(c.time)));
            r.put("type", c.type);
            r.put("uid", c.uid);
            r.put("username", users.get(c.uid).username);
            r.put("zd_id", me.uid);
            rows.add(r);
        }
        return ok(rows);
    }

    /** Registration link of a code: through the domain bound to it (or chosen at creation), else the platform's. */
    private String link(String param) {
        Code c = codeByParam(param);
        for (Domain d : s.domains)
            if (param.equals(d.bind) || c != null && String.valueOf(d.id).equals(c.eid)) return "http://" + d.enom + "/?code=" + param;
        return s.share_base + param;
    }

    /** actype "0" my domains, "1" my subordinates'; useful = mine, approved or in use, not disabled. */
    private Object domains(User me, String actype, boolean useful) {
        List<Object> rows = new ArrayList<>();
        for (Domain d : s.domains) {
            User owner = users.get(d.uid);
            boolean mine = owner == me;
            boolean show = useful ? mine && "0".equals(d.disable) && ("2".equals(d.status) || "4".equals(d.status))
                    : "1".equals(actype) ? !mine && inTree(me, owner) : mine;
            if (!show) continue;
            int count = 0;
            for (User u : s.users) if (!d.bind.isEmpty() && d.bind.equals(u.code)) count++;
            String ip = d.ip;
            for (Ip i : s.ips) if (i.id.equals(d.ip)) ip = i.ip;
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("app_only_status", "0");
            r.put("disable", d.disable);
            r.put("enom", d.enom);
            r.put("id", String.valueOf(d.id));
            r.put("ip", ip);
            r.put("param_type", d.ptype);
            r.put("phone_logo", "");
            r.put("remark", d.remark);
            r.put("status", d.status);
            r.put("tg_count", String.valueOf(count));
            r.put("time", TIME.format(Instant.ofEpochMilli(d.time)));
            r.put("type", mine ? "0" : "1");
            r.put("uptime", TIME.format(Instant.ofEpochMilli(d.uptime)));
            r.put("username", owner.username);
            r.put("web_logo", "");
            r.put("web_title", str(d.title));
            r.put("bind_param", d.bind);
            rows.add(r);
        }
        return ok(rows);
    }

    /** A new domain of mine, waiting for review (status "1"); ip is the id of an IP choice. */
    private Object addDomain(User me, Map<String, String> p) {
        String enom = str(p.get("enom")).trim();
        if (enom.isEmpty()) return fail(1, "请输入域名");
        if (!enom.contains(".") || enom.startsWith(".") || enom.endsWith(".")) return fail(1, "域名格式错误");
        for (Domain d : s.domains) if (d.enom.equalsIgnoreCase(enom)) return fail(1, "域名已存在");
        Ip ip = null;
        for (Ip i : s.ips) if (i.id.equals(p.get("ip"))) ip = i;
        if (ip == null) return fail(1, "请选择解析IP");
        Domain d = new Domain();
        d.id = s.domains.stream().mapToInt(x -> x.id).max().orElse(0) + 1;
        d.uid = me.uid;
        d.enom = enom;
        d.ip = ip.id;
        d.remark = str(p.get("remark"));
        d.ptype = str(p.get("ptype"));
        d.status = "1";
        d.disable = "0";
        d.title = "";
        d.time = d.uptime = System.currentTimeMillis();
        s.domains.add(d);
        return ok(new ArrayList<>());
    }

    /** Binds my code eid to my domain id. */
    private Object bind(User me, Map<String, String> p) {
        Domain domain = null;
        for (Domain d : s.domains) if (String.valueOf(d.id).equals(p.get("id")) && d.uid.equals(me.uid)) domain = d;
        if (domain == null) return fail(1, "域名不存在");
        Code code = null;
        for (Code c : s.codes) if (String.valueOf(c.id).equals(p.get("eid")) && c.uid.equals(me.uid)) code = c;
        if (code == null) return fail(1, "推广码不存在");
        domain.bind = code.param;
        domain.uptime = System.currentTimeMillis();
        return ok(code.param);
    }

    /** A new code of kind actype ("" = the tier scheme, kind "2") whose rebates stay within my ceilings. */
    private Object createCode(User me, Map<String, String> p) {
        String type = str(p.get("actype")).isEmpty() ? "2" : p.get("actype");
        if (!type.matches("[012]")) return fail(1, "开户类型错误");
        double[] v = new double[LOTTERY.length];
        for (int i = 0; i < v.length; i++) {
            String text = str(p.get("v" + LOTTERY[i]));
            v[i] = text.isEmpty() ? 0 : Double.parseDouble(text);
            if (v[i] < 0 || v[i] > Double.parseDouble(s.agent.get("fp_" + LOTTERY[i]))) return fail(1, "返点超出范围: " + LOTTERY[i]);
        }
        String eid = str(p.get("eid"));
        if (eid.equals("-1") || eid.equals("0")) eid = "";
        if (!eid.isEmpty()) {
            boolean mine = false;
            for (Domain d : s.domains) mine |= String.valueOf(d.id).equals(eid) && d.uid.equals(me.uid);
            if (!mine) return fail(1, "域名不存在");
        }
        Code c = new Code();
        do c.param = String.valueOf(100000 + random.nextInt(900000)); while (codeByParam(c.param) != null || c.param.equals(s.agent.get("code")));
        c.id = s.codes.stream().mapToInt(x -> x.id).max().orElse(0) + 1;
        c.uid = me.uid;
        c.type = type;
        c.eid = eid;
        c.v = v;
        c.time = System.currentTimeMillis();
        s.codes.add(c);
        return ok(c.param);
    }

    // ---- odds, description, share link, agent application

    /** Odds per play and rebate step n (rebate n/10 %): the base odds less n per mille. */
    private Object odds(String tag) {
        List<Object> rows = new ArrayList<>();
        Odds o = s.odds.get(str(tag));
        if (o != null) {
            for (Map.Entry<String, Double> w : o.wanfa.entrySet()) {
                Map<String, Object> list = new LinkedHashMap<>();
                for (int n = 0; n < o.cols; n++) list.put("fd_" + n, Math.round(w.getValue() * (1000 - n)) / 1000.0);
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("wanfa", w.getKey());
                r.put("list", list);
                rows.add(r);
            }
        }
        return ok(rows);
    }

    /** The description HTML, hex of its UTF-8 bytes each XORed with '0' (what util/Decode reads). */
    private Object description() {
        StringBuilder hex = new StringBuilder();
        for (byte b : s.description.get("html").getBytes(StandardCharsets.UTF_8)) hex.append(String.format("%02x", (b ^ '0') & 0xff));
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("content", hex.toString());
        r.put("title", s.description.get("title"));
        return ok(r);
    }

    private Object shareUrl(User me, String code) {
        if (str(code).isEmpty()) return fail(1, "推广码不能为空");
        Code c = codeByParam(code);
        if (!code.equals(s.agent.get("code")) && (c == null || !c.uid.equals(me.uid))) return fail(1, "推广码不存在");
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("url", link(code));
        return ok(r);
    }

    private Object apply() {
        if (applied) return fail(1, "已提交代理申请，请等待审核");
        applied = true;
        return ok("");
    }

    // ---- helpers

    private Map<String, Object> ok(Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("msg", 0);
        m.put("param", "");
        m.put("data", data);
        return m;
    }

    private Map<String, Object> fail(int msg, String param) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("msg", msg);
        m.put("param", param);
        return m;
    }

    private static Map<String, String> form(HttpExchange ex) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
        }
        String query = ex.getRequestURI().getRawQuery();
        String all = (query == null ? "" : query + "&") + new String(body.toByteArray(), StandardCharsets.UTF_8);
        Map<String, String> p = new HashMap<>();
        for (String pair : all.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            p.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return p;
    }

    /** [from, to) of lasttime 0 today, 1 yesterday, 2 this week, 3 this month, 4 last month; else all time. */
    private static long[] period(String lasttime) {
        LocalDate today = LocalDate.now(ZONE), from, to = today.plusDays(1);
        switch (str(lasttime)) {
            case "0": from = today; break;
            case "1": from = today.minusDays(1); to = today; break;
            case "2": from = today.with(DayOfWeek.MONDAY); break;
            case "3": from = today.withDayOfMonth(1); break;
            case "4": to = today.withDayOfMonth(1); from = to.minusMonths(1); break;
            default: return new long[]{Long.MIN_VALUE, Long.MAX_VALUE};
        }
        return new long[]{ms(from), ms(to)};
    }

    private static boolean in(long[] per, long time) {
        return time >= per[0] && time < per[1];
    }

    private static long ms(LocalDate d) {
        return d.atStartOfDay(ZONE).toInstant().toEpochMilli();
    }

    /** The hour of the day so many days ago, no later than now. */
    private static long at(int daysAgo, int hour) {
        return Math.min(ms(LocalDate.now(ZONE).minusDays(daysAgo)) + hour * 3_600_000L, System.currentTimeMillis());
    }

    private <T> List<T> page(List<T> all, Map<String, String> p) {
        int from = Math.max(0, Integer.parseInt(str(p.get("pageid")).isEmpty() ? "0" : p.get("pageid"))) * s.page_size;
        return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + s.page_size));
    }

    private List<User> children(User u) {
        List<User> kids = new ArrayList<>();
        for (User k : s.users) if (u.uid.equals(k.parent)) kids.add(k);
        return kids;
    }

    /** The user and everyone below. */
    private List<String> subtree(User u) {
        List<String> all = new ArrayList<>();
        all.add(u.uid);
        for (User k : children(u)) all.addAll(subtree(k));
        return all;
    }

    /** Whether u is me or below me. */
    private boolean inTree(User me, User u) {
        for (User x = u; x != null; x = users.get(x.parent)) if (x == me) return true;
        return false;
    }

    private User byName(String name) {
        for (User u : s.users) if (u.username.equals(name)) return u;
        return null;
    }

    private Code codeByParam(String param) {
        for (Code c : s.codes) if (c.param.equals(param)) return c;
        return null;
    }

    private static String str(String v) {
        return v == null ? "" : v;
    }

    private static Object money(double v, boolean text) {
        return text ? m2(v) : round(v);
    }

    private static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    private static String m2(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    private static String m1(double v) {
        return String.format(Locale.US, "%.1f", v);
    }

    private static String day(long time) {
        return DateTimeFormatter.ofPattern("yyyyMMdd").withZone(ZONE).format(Instant.ofEpochMilli(time));
    }
}
