/*
 * The local replacement server's changeable state: line, bus, step-free and stop disruptions and
 * event messages (while a run has set them; else the data set's eventMessages answer), kept
 * in STATE_DIR/linestatus.json (read on every request, so editing the file takes effect at once),
 * and the history of its versions in STATE_DIR/history/ (one file per change), which the
 * time-machine endpoints serve as commits.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

final class State {

    /** One saved version of the state. */
    record Commit(String sha, Instant date, JsonObject state) {}

    final Path dir;
    private final Path file;
    private final Path history;
    private final JsonObject initial;

    State(Path dir, Network net) throws IOException {
        this.dir = dir;
        this.file = dir.resolve("linestatus.json");
        this.history = dir.resolve("history");
        this.initial = net.data.getAsJsonObject("initialState");
        Files.createDirectories(history);
        if (!Files.exists(file)) {
            // A first run starts with one version from yesterday with every line in good service,
            // and the data set's state now.
            JsonObject good = new JsonObject();
            good.add("lines", new JsonObject());
            good.add("bus", new JsonObject());
            good.add("stepFree", new JsonArray());
            good.add("stopDisruptions", new JsonArray());
            record(good, Instant.now().minus(1, ChronoUnit.DAYS).truncatedTo(ChronoUnit.HOURS));
            save(initial.deepCopy());
        }
    }

    /** The current state; an unreadable file counts as the data set's initial state. */
    synchronized JsonObject get() {
        try {
            JsonObject o = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
            for (String k : List.of("lines", "bus")) if (!o.has(k) || !o.get(k).isJsonObject()) o.add(k, new JsonObject());
            for (String k : List.of("stepFree", "stopDisruptions")) if (!o.has(k) || !o.get(k).isJsonArray()) o.add(k, new JsonArray());
            return o;
        } catch (Exception e) {
            return initial.deepCopy();
        }
    }

    /**
     * Applies a change: {"reset":true} restores the data set's state; "lines" and "bus" entries
     * replace those of the same id (an entry {"status":"Good Service"} or null clears it);
     * "stepFree", "stopDisruptions" and "eventMessages" replace the whole list (event messages as
     * the data set gives them: days from today with an optional time, "startDays" and "start").
     */
    synchronized JsonObject change(JsonObject patch) {
        JsonObject s = patch.has("reset") && patch.get("reset").getAsBoolean() ? initial.deepCopy() : get();
        for (String k : List.of("lines", "bus")) {
            if (!patch.has(k) || !patch.get(k).isJsonObject()) continue;
            for (Map.Entry<String, JsonElement> e : patch.getAsJsonObject(k).entrySet()) {
                JsonElement v = e.getValue();
                boolean clear = v.isJsonNull() || (v.isJsonObject() && v.getAsJsonObject().has("status")
                        && v.getAsJsonObject().get("status").getAsString().equals("Good Service"));
                if (clear) s.getAsJsonObject(k).remove(e.getKey());
                else s.getAsJsonObject(k).add(e.getKey(), v);
            }
        }
        for (String k : List.of("stepFree", "stopDisruptions", "eventMessages"))
            if (patch.has(k) && patch.get(k).isJsonArray()) s.add(k, patch.get(k));
        save(s);
        return s;
    }

    private void save(JsonObject s) {
        try {
            Files.writeString(file, StubServer.GSON.toJson(s));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        record(s, Instant.now());
    }

    private void record(JsonObject s, Instant when) {
        try {
            String json = StubServer.GSON.toJson(s);
            String sha = HexFormat.of().formatHex(MessageDigest.getInstance("SHA-1")
                    .digest((when + json).getBytes(StandardCharsets.UTF_8)));
            JsonObject c = new JsonObject();
            c.addProperty("sha", sha);
            c.addProperty("date", when.truncatedTo(ChronoUnit.SECONDS).toString());
            c.add("state", s);
            Files.writeString(history.resolve(when.toEpochMilli() + "-" + sha.substring(0, 8) + ".json"), StubServer.GSON.toJson(c));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Every saved version, oldest first. */
    synchronized List<Commit> commits() {
        List<Commit> out = new ArrayList<>();
        try (Stream<Path> files = Files.list(history)) {
            for (Path p : files.sorted().toList()) {
                JsonObject c = JsonParser.parseString(Files.readString(p)).getAsJsonObject();
                out.add(new Commit(c.get("sha").getAsString(), Instant.parse(c.get("date").getAsString()), c.getAsJsonObject("state")));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out;
    }

    Commit commit(String ref) {
        List<Commit> all = commits();
        if (all.isEmpty()) return null;
        if (ref == null || ref.isEmpty() || ref.equals("master")) return all.get(all.size() - 1);
        for (Commit c : all) if (c.sha.startsWith(ref)) return c;
        return null;
    }
}
