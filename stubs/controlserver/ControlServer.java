/*
 * A plain stand-in for the control server: the outside server that keeps the app's accounts and
 * commands the players' game servers. It keeps users and each user's server in memory (nothing is
 * saved) and answers each script the app calls in the words its callers look for.
 * Catalogues, their placeholder pictures (served as GET /NAME.png) and affiliates come from the data
 * dir (system property "controlserver.data", default stubs/controlserver/data).
 * Start: java controlserver.ControlServer [port] [--offline] (port 18080 by default; --offline
 * makes getDatabaseStatus answer "offline").
 */
package controlserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;

public class ControlServer {

    private static final int NONE = -1; // installedMap / installedMinigame when nothing is set

    private final HttpServer server;
    private volatile boolean online = true;
    private final Map<String, User> users = new HashMap<String, User>();
    private final Random random = new Random();

    // One account and its game server
    private static class User {
        String pass, tag, accessCode;
        JsonObject server = new JsonObject();
        List<Integer> mods = new ArrayList<Integer>();
        int map = NONE, minigame = NONE;
    }

    private ControlServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                String script = exchange.getRequestURI().getPath();
                System.out.println(exchange.getRequestMethod() + " " + script);
                Map<String, String> params = new HashMap<String, String>();
                readParams(exchange.getRequestURI().getRawQuery(), params);
                readParams(new String(readAll(exchange.getRequestBody()), "UTF-8"), params);
                String name = script.substring(script.lastIndexOf('/') + 1);
                File picture = dataFile(name);
                byte[] bytes;
                int status = 200;
                if (name.endsWith(".png") && picture.isFile()) { // a catalogue item's placeholder picture
                    bytes = Files.readAllBytes(picture.toPath());
                    exchange.getResponseHeaders().set("Content-Type", "image/png");
                } else {
                    // The pictures' URLs name the address the app reached the stand-in at
                    String reply = answer(name, params, "http://" + exchange.getRequestHeaders().getFirst("Host") + "/");
                    bytes = (reply == null ? "not found" : reply).getBytes("UTF-8");
                    exchange.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
                    status = reply == null ? 404 : 200;
                }
                exchange.sendResponseHeaders(status, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
    }

    public static ControlServer start(int port) {
        try {
            ControlServer cs = new ControlServer(port);
            cs.server.start();
            return cs;
        } catch (IOException e) {
            throw new RuntimeException("Cannot start the control server stand-in on port " + port, e);
        }
    }

    public void stop() {
        server.stop(0);
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public static void main(String[] args) {
        int port = 18080;
        boolean offline = false;
        for (String arg : args) {
            if (arg.equals("--offline")) {
                offline = true;
            }
        }
        if (args.length > 0 && !args[0].equals("--offline")) {
            port = Integer.parseInt(args[0]);
        }
        ControlServer cs = start(port);
        cs.setOnline(!offline);
        System.out.println("Control server stand-in on http://127.0.0.1:" + port);
    }

    // The reply to one script, or null for a script the app never calls
    private synchronized String answer(String script, Map<String, String> p, String base) {
        String email = p.containsKey("email") ? p.get("email").trim().toLowerCase() : "";
        User user = users.get(email);

        if (script.equals("getDatabaseStatus.php")) {
            return online ? "online" : "offline";
        }
        if (script.equals("getListJSON.php")) {
            String type = p.get("type");
            if ("maps".equals(type) || "mods".equals(type) || "minigames".equals(type)) {
                return readData(type + ".json").replaceAll("(\"imageurl\\d?\":\")([^\"])", "$1" + Matcher.quoteReplacement(base) + "$2");
            }
            return "unknown type";
        }
        if (script.equals("getAffiliateList.php")) {
            return readData("affiliates.txt").trim().replaceAll("\\s*\\n\\s*", ",");
        }
        if (script.equals("jsontest.php")) {
            return p.containsKey("jsonString") ? p.get("jsonString") : "";
        }
        if (script.equals("checkUser.php")) {
            if (!validEmail(email)) {
                return "Email invalid";
            }
            if (user == null) {
                return "user does not exist";
            }
            String tag = p.containsKey("tag") ? p.get("tag") : "0";
            if (tag.equals("0") && user.tag.equals("1")) {
                return "exists with FB Login";
            }
            if (tag.equals("0") && user.tag.equals("2")) {
                return "exists with Google Login";
            }
            return "email exists";
        }
        if (script.equals("createUser.php")) {
            if (!validEmail(email)) {
                return "Email invalid";
            }
            if (user != null) {
                return "email exists";
            }
            users.put(email, newUser(email, p.get("pass"), p.containsKey("tag") ? p.get("tag") : "0"));
            return "success";
        }
        if (script.equals("getAccessCode.php")) {
            return user == null || user.accessCode == null ? "" : user.accessCode;
        }
        if (script.equals("validateGoogleSubscription.php")) {
            return user == null ? "no email" : "no purchase"; // billing is not rebuilt: never paid
        }
        if (user == null) {
            return isKnownScript(script) ? "user does not exist" : null;
        }

        if (script.equals("checkLogin.php")) {
            return user.pass.equals(p.get("pass")) ? "success" : "fail";
        }
        if (script.equals("resetPass.php")) {
            if (user.accessCode == null) { // a resend mails the same code again
                user.accessCode = String.valueOf(100000 + random.nextInt(900000));
            }
            System.out.println("Mail to " + email + ": Your password recovery code is " + user.accessCode);
            return "success: Message has been sent";
        }
        if (script.equals("updatePass.php")) {
            user.pass = p.containsKey("pass") ? p.get("pass") : "";
            user.accessCode = null;
            return "success";
        }
        if (script.equals("getServerPropertiesJSON.php")) {
            JsonObject reply = new JsonObject();
            reply.add("server", user.server);
            JsonArray mods = new JsonArray();
            for (Integer id : user.mods) {
                mods.add(id);
            }
            reply.add("installedMods", mods);
            reply.addProperty("installedMap", user.map);
            reply.addProperty("installedMinigame", user.minigame);
            return reply.toString();
        }
        if (script.equals("setServerProperties.php")) {
            for (String key : new String[]{"motd", "owner", "pvp", "whitelistcsv"}) {
                if (p.containsKey(key)) {
                    user.server.addProperty(key, p.get(key));
                }
            }
            user.server.addProperty("whitelist", user.server.get("whitelistcsv").getAsString().isEmpty() ? "off" : "on");
            String mode = p.containsKey("mode") ? p.get("mode").toLowerCase() : "";
            if (mode.equals("survival")) {
                user.server.addProperty("gamemode", 0);
            } else if (mode.equals("creative")) {
                user.server.addProperty("gamemode", 1);
            } else if (mode.equals("spectator")) {
                user.server.addProperty("gamemode", 3);
            }
            return "success";
        }
        if (script.equals("setServerContent.php")) {
            String modName = p.get("modName"), mapName = p.get("mapName");
            if ("-1".equals(p.get("map"))) { // back to the default map, no minigame
                user.minigame = NONE;
                user.map = NONE;
                return "success";
            }
            if (modName != null && mapName != null) { // a minigame replaces mods and map
                int id = findId("minigames.json", modName);
                if (id == NONE) {
                    return "fail: no minigame named " + modName;
                }
                user.minigame = id;
                user.map = NONE;
                user.mods.clear();
                return "success";
            }
            if (mapName != null) {
                int id = findId("maps.json", mapName);
                if (id == NONE) {
                    return "fail: no map named " + mapName;
                }
                user.map = id;
                user.minigame = NONE;
                return "success";
            }
            if (modName != null) {
                int id = findId("mods.json", modName);
                if (id == NONE) {
                    return "fail: no mod named " + modName;
                }
                if (!user.mods.contains(id)) {
                    user.mods.add(id);
                }
                return "success";
            }
            return "fail: nothing to set";
        }
        if (script.equals("setUninstallMod.php")) {
            int id = findId("mods.json", p.containsKey("modName") ? p.get("modName") : "");
            if (id == NONE) {
                return "fail: no mod named " + p.get("modName");
            }
            user.mods.remove(Integer.valueOf(id));
            return "success";
        }
        if (script.equals("rebootGameServerRemote.php")) {
            user.server.addProperty("running", 1);
            return "success";
        }
        if (script.equals("recreateWorldRemote.php")) {
            return "started";
        }
        return null;
    }

    private boolean isKnownScript(String script) {
        return script.matches("(checkLogin|resetPass|updatePass|getServerPropertiesJSON|setServerProperties"
                + "|setServerContent|setUninstallMod|rebootGameServerRemote|recreateWorldRemote)\\.php");
    }

    private User newUser(String email, String pass, String tag) {
        User user = new User();
        user.pass = pass == null ? "" : pass;
        user.tag = tag;
        JsonObject s = user.server;
        s.addProperty("running", 1);
        s.addProperty("difficulty", 1);
        s.addProperty("generatorsettings", 0);
        s.addProperty("gamemode", 0);
        s.addProperty("maxplayers", 10);
        s.addProperty("levelname", "world");
        s.addProperty("spawnprotection", 16);
        s.addProperty("announceplayerachievements", "on");
        s.addProperty("autosave", "on");
        s.addProperty("forcegamemode", "off");
        s.addProperty("hardcore", "off");
        s.addProperty("levelseed", "");
        s.addProperty("motd", "A Minecraft Server");
        s.addProperty("pvp", "on");
        s.addProperty("spawnanimals", "on");
        s.addProperty("spawnmobs", "on");
        s.addProperty("whitelist", "off");
        s.addProperty("leveltype", "DEFAULT");
        s.addProperty("allowflight", "off");
        s.addProperty("enablercon", "off");
        s.addProperty("rconpassword", "");
        s.addProperty("owner", email);
        s.addProperty("enablequery", "off");
        s.addProperty("whitelistcsv", "");
        s.addProperty("IP", "127.0.0.1");
        s.addProperty("port", String.valueOf(19132 + users.size())); // one game server per user
        return user;
    }

    private static boolean validEmail(String email) {
        int at = email.indexOf('@');
        int dot = email.lastIndexOf('.');
        return at > 0 && dot > at + 1 && dot < email.length() - 1 && email.indexOf(' ') < 0;
    }

    // The ID of the catalogue item with that name, or NONE
    private static int findId(String file, String name) {
        JsonElement items = JsonParser.parseString(readData(file));
        if (items.isJsonArray()) {
            for (JsonElement item : items.getAsJsonArray()) {
                if (item.getAsJsonObject().get("name").getAsString().equalsIgnoreCase(name.trim())) {
                    return item.getAsJsonObject().get("ID").getAsInt();
                }
            }
        }
        return NONE;
    }

    private static File dataFile(String name) {
        return new File(System.getProperty("controlserver.data", "stubs/controlserver/data"), name);
    }

    private static String readData(String name) {
        File file = dataFile(name);
        try {
            return new String(Files.readAllBytes(file.toPath()), "UTF-8");
        } catch (IOException e) {
            System.out.println("Cannot read " + file + ": " + e);
            return "";
        }
    }

    private static void readParams(String text, Map<String, String> params) throws UnsupportedEncodingException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
