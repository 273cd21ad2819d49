/*
 * Stand-in for the gminputdetection server (app sign-in and the rule lists). Any non-empty access
 * key gets a fresh random token, which it remembers and returns encrypted with the rule lists of its
 * data file. check_v2 decrypts the body: a token it issued gives code 0 and the token encrypted, one
 * it does not know (after forgetTokens, as after a restart) 602, a body it cannot read 400.
 */
package stubs;

import com.fennono.gminputdetection.utils.AESUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class TokenServer extends StubServer {

    private final JsonObject rules;
    private final Set<String> tokens = new HashSet<>();
    /** The paths asked for, in order. */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    /** The UIDs that came with token requests. */
    public final List<String> uids = new CopyOnWriteArrayList<>();

    public TokenServer(Path dataFile) throws IOException {
        rules = JsonParser.parseString(Files.readString(dataFile)).getAsJsonObject();
    }

    public TokenServer() throws IOException {
        this(Paths.get("stubs/data/token-server.json"));
    }

    public synchronized void forgetTokens() {
        tokens.clear();
    }

    @Override
    protected synchronized String answer(String path, String body) {
        requests.add(path);
        JsonObject reply = new JsonObject();
        if (path.equals("/business/token/get")) {
            JsonObject request = JsonParser.parseString(body).getAsJsonObject();
            uids.add(request.get("uid").getAsString());
            if (request.get("accessKey").getAsString().isEmpty()) {
                reply.addProperty("code", 401);
                return reply.toString();
            }
            String token = UUID.randomUUID().toString();
            tokens.add(token);
            JsonObject data = rules.deepCopy();
            data.addProperty("token", AESUtil.encrypt(token));
            reply.addProperty("code", 0);
            reply.add("data", data);
            return reply.toString();
        }
        if (path.equals("/business/token/check_v2")) {
            String plain = AESUtil.decrypt(body);
            if (plain == null) {
                reply.addProperty("code", 400);
                return reply.toString();
            }
            String token = JsonParser.parseString(plain).getAsJsonObject().get("token").getAsString();
            if (!tokens.contains(token)) {
                reply.addProperty("code", 602);
                return reply.toString();
            }
            reply.addProperty("code", 0);
            reply.addProperty("data", AESUtil.encrypt(token));
            return reply.toString();
        }
        return null;
    }
}
