/*
 * Local replacement server, map data bundle: GET /v3/ResourceData.zip, built at run time from the
 * data set. It holds the JSON files the tube-map code loads (Line-*.json, StopPoints.json,
 * MapDecorations.json, River.json, CoordinatesPoints.json, MapArrows.json, LineDecorations.json,
 * Messages.json, PlannedClosures.json), one line file for every line of the data set; station x/y
 * are schematic, as a line map draws them (GRID). The ETag is the hash of the zip, and a matching
 * If-None-Match gets 304. main(outDir) writes the same files into a folder: the app's fallback map assets
 * (src/main/assets/ResourceData) are made with it.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.time.ZoneId;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class MapBundle {
    private final StubServer server;
    private final Network net;

    MapBundle(StubServer server) {
        this.server = server;
        this.net = server.net;
    }

    private MapBundle(Network net) {
        this.server = null;
        this.net = net;
    }

    /** Writes the bundle's files into the folder args[0] (the app's assets: src/main/assets/ResourceData). */
    public static void main(String[] args) throws Exception {
        Path dir = Path.of(args.length > 0 ? args[0] : "src/main/assets/ResourceData");
        Files.createDirectories(dir);
        for (Map.Entry<String, JsonElement> e : new MapBundle(Network.load(zone())).files().entrySet())
            Files.writeString(dir.resolve(e.getKey()), StubServer.GSON.toJson(e.getValue()), StandardCharsets.UTF_8);
    }

    /** The server's time zone (stub.tz / STUB_TZ, else the system's): Messages.json dates are days in it. */
    private static ZoneId zone() {
        String tz = StubServer.setting("stub.tz", "STUB_TZ");
        return tz != null ? ZoneId.of(tz) : ZoneId.systemDefault();
    }

    void register() {
        server.route("GET", "v3/ResourceData\\.zip", (r, m) -> {
            byte[] zip = zip(files());
            String etag = HexFormat.of().formatHex(MessageDigest.getInstance("SHA-1").digest(zip)).substring(0, 20);
            String sent = r.header("if-none-match");
            if (sent != null && sent.replace("\"", "").equals(etag))
                return new StubServer.Resp(304, "application/zip", new byte[0]).header("ETag", "\"" + etag + "\"");
            return new StubServer.Resp(200, "application/zip", zip).header("ETag", "\"" + etag + "\"");
        });
    }

    /** Centre of the map (Charing Cross) and the radius (metres) beyond which distances are drawn shorter. */
    private static final double CENTRE_LAT = 51.5074, CENTRE_LON = -0.1278, INNER = 4000;

    /**
     * Map position of a point in metres east and south of the centre: true to scale within INNER of
     * the centre, with distance beyond it drawn at a third, so the outer stations (trams, DLR)
     * stay near the middle the way a schematic map draws them.
     */
    private static double[] schematic(double lat, double lon) {
        double east = (lon - CENTRE_LON) * Math.cos(Math.toRadians(CENTRE_LAT)) * 111195, south = (CENTRE_LAT - lat) * 111195;
        double r = Math.hypot(east, south);
        double k = r <= INNER ? 1 : (INNER + (r - INNER) / 3) / r;
        return new double[]{east * k, south * k};
    }

    /**
     * Each station's place on the schematic map, in grid steps east and south: two stops next to
     * each other on a line lie in one row, column or 45-degree diagonal, as the map's line drawing
     * joins them with one straight run (or a run and one bend, never at a line's first stop).
     */
    private static final Map<String, int[]> GRID = Map.ofEntries(
            Map.entry("940GZZLUVIC", new int[]{4, 12}), Map.entry("940GZZLUGPK", new int[]{8, 8}), Map.entry("940GZZLUOXC", new int[]{8, 4}), Map.entry("940GZZLUWRR", new int[]{8, -2}),
            Map.entry("940GZZLUEUS", new int[]{12, -2}), Map.entry("940GZZLUKSX", new int[]{14, 0}), Map.entry("940GZZLUBND", new int[]{4, 4}), Map.entry("940GZZLUTCR", new int[]{12, 4}),
            Map.entry("940GZZLUHBN", new int[]{16, 4}), Map.entry("940GZZLUCHL", new int[]{18, 4}), Map.entry("940GZZLUSPU", new int[]{21, 4}), Map.entry("940GZZLUBNK", new int[]{24, 4}),
            Map.entry("940GZZLUGDG", new int[]{12, 2}), Map.entry("940GZZLULSQ", new int[]{12, 6}), Map.entry("940GZZLUCHX", new int[]{12, 8}), Map.entry("940GZZLUWSM", new int[]{12, 12}),
            Map.entry("940GZZLUWLO", new int[]{16, 12}), Map.entry("940GZZLUSWK", new int[]{18, 12}), Map.entry("940GZZLULNB", new int[]{21, 12}), Map.entry("940GZZLUPCC", new int[]{10, 6}),
            Map.entry("940GZZLUEMB", new int[]{14, 10}), Map.entry("940GZZLUSJP", new int[]{8, 12}), Map.entry("940GZZLUTMP", new int[]{16, 10}), Map.entry("940GZZLUBKF", new int[]{19, 10}),
            Map.entry("940GZZLUMSH", new int[]{21, 10}), Map.entry("940GZZLUCST", new int[]{23, 10}), Map.entry("940GZZLUMMT", new int[]{25, 10}), Map.entry("940GZZLUTWH", new int[]{29, 6}),
            Map.entry("940GZZLUALD", new int[]{29, 3}), Map.entry("940GZZLULVT", new int[]{29, 0}), Map.entry("940GZZLUMGT", new int[]{25, 0}), Map.entry("940GZZLUBBN", new int[]{21, 0}),
            Map.entry("940GZZLUFCN", new int[]{17, 0}), Map.entry("940GZZLUESQ", new int[]{11, 0}), Map.entry("940GZZLUGPS", new int[]{5, 0}), Map.entry("940GZZLUBST", new int[]{2, 0}),
            Map.entry("940GZZLUERC", new int[]{-1, 0}), Map.entry("940GZZLUSSQ", new int[]{1, 12}), Map.entry("940GZZLUADE", new int[]{35, 0}), Map.entry("940GZZLUWPL", new int[]{38, 0}),
            Map.entry("940GZZLUFYR", new int[]{-1, -3}), Map.entry("940GZZLUKNB", new int[]{4, 10}), Map.entry("940GZZLUHPC", new int[]{6, 8}), Map.entry("940GZZLUCGN", new int[]{14, 6}),
            Map.entry("940GZZLURSQ", new int[]{16, 2}), Map.entry("940GZZDLSHA", new int[]{33, 4}), Map.entry("940GZZDLLIM", new int[]{36, 4}), Map.entry("940GZZDLWFE", new int[]{39, 4}),
            Map.entry("940GZZDLWIQ", new int[]{41, 6}), Map.entry("940GZZDLCAN", new int[]{41, 8}), Map.entry("940GZZALRDK", new int[]{48, 8}), Map.entry("940GZZALGWP", new int[]{46, 10}),
            Map.entry("910GCTMSLNK", new int[]{19, 2}), Map.entry("940GZZCRWMB", new int[]{0, 22}), Map.entry("940GZZCRMDN", new int[]{4, 22}), Map.entry("940GZZCRMJT", new int[]{8, 26}),
            Map.entry("940GZZCRWCR", new int[]{14, 26}), Map.entry("940GZZCRECR", new int[]{16, 28})
    );

    /**
     * The map's opening centre (MapDataSource's 652, 533 before its density multiplier), the grid
     * point drawn there (between Oxford Circus and Tottenham Court Road) and the map units a grid step.
     */
    private static final double OPEN_X = 652, OPEN_Y = 533, OPEN_GRID_X = 11, OPEN_GRID_Y = 5, STEP = 18;

    /**
     * CoordinatesPoints.json's x/y per station x/y unit: the app draws a station at x times 3.0133333
     * and a located position at the coordinate point's x times 1.111111 (each times the density).
     */
    private static final float LOCATION_UNITS = 3.0133333f / 1.111111f;

    /**
     * Map canvas position of a station: its grid place, or for a station off the grid its place from
     * latitude/longitude at 300 m a grid step, with Charing Cross at its grid place.
     */
    private float[] xy(Network.Stop s) {
        int[] g = GRID.get(s.id);
        double[] p = schematic(s.lat, s.lon);
        double gx = g != null ? g[0] : 12 + p[0] / 300, gy = g != null ? g[1] : 8 + p[1] / 300;
        return new float[]{(float) Math.round(OPEN_X + (gx - OPEN_GRID_X) * STEP), (float) Math.round(OPEN_Y + (gy - OPEN_GRID_Y) * STEP)};
    }

    private int stationId(Network.Stop s) {
        return net.stations().indexOf(s) + 1;
    }

    Map<String, JsonElement> files() {
        Map<String, JsonElement> f = new LinkedHashMap<>();
        for (Network.Service l : net.lines()) {
            JsonArray stops = new JsonArray();
            for (Network.Stop s : l.stops(0))
                stops.add(J.obj("stopPointId", s.id, "stationId", stationId(s), "commonName", s.shortName(),
                        "linePos", J.obj("offset", 0, "angle", 0, "radius", 0, "shouldScaleRadius", false),
                        "hideModes", null, "showModes", null, "strictMatch", null));
            f.put(l.file, line(l.name, l.id, l.layerDepth, J.arr(J.obj("branchId", 0, "branchDepth", 0, "nextBranchIds", J.arr(),
                    "prevBranchIds", J.arr(), "stops", stops, "isDashed", false))));
        }
        JsonArray stopPoints = new JsonArray();
        JsonObject coordinates = new JsonObject();
        for (Network.Stop s : net.stations()) {
            float[] p = xy(s);
            int id = stationId(s);
            String access = switch (s.stepFree) {
                case "StreetToVehicle" -> "T";
                case "StreetToPlatform" -> "P";
                default -> "0";
            };
            stopPoints.add(J.obj("stopPointId", s.id, "parentNaptanCode", null, "childStopPoints", J.arr(),
                    "commonName", s.name, "type", s.services.size() > 1 ? "Interchange" : "Local-0",
                    "latitude", s.lat, "longitude", s.lon,
                    "label", J.obj("stationId", id, "angle", 0, "align", "left", "offsetX", 12, "offsetY", 0,
                            "formattedText", s.shortName(), "scaleOffset", false, "mode", null, "otherModes", null, "stopPointId", s.id),
                    "stations", J.arr(J.obj("stationId", id, "access", access, "x", p[0], "y", p[1], "lineDirectionArrow", null, "accessDirection", null)),
                    "associatedNaptans", J.arr(), "dumbbells", null, "icsCode", s.ics, "modes", modes(s), "osis", null));
            coordinates.add(s.id, J.arr(J.obj("x", p[0] * LOCATION_UNITS, "y", p[1] * LOCATION_UNITS, "lat", s.lat, "lon", s.lon)));
        }
        f.put("StopPoints.json", stopPoints);
        f.put("CoordinatesPoints.json", coordinates);
        JsonArray decorations = new JsonArray();
        decorations.add(J.obj("id", "River Thames", "type", "label", "scale", 1, "stationId", stationId(net.stop("940GZZLUEMB")),
                "angle", 135, "distance", 40, "rotation", 0, "colourId", null, "shouldScaleAnchor", true));
        decorations.add(J.obj("id", "West End", "type", "label", "scale", 1, "stationId", stationId(net.stop("940GZZLUOXC")),
                "angle", 270, "distance", 50, "rotation", 0, "colourId", null, "shouldScaleAnchor", true));
        f.put("MapDecorations.json", decorations);
        JsonArray bends = new JsonArray();
        int n = 0;
        for (String id : List.of("940GZZLUWSM", "940GZZLUEMB", "940GZZLUWLO", "940GZZLUSWK", "940GZZLULNB")) {
            Network.Stop s = net.stop(id);
            bends.add(J.obj("id", ++n, "name", s.shortName(), "radius", 30.0, "stopPointId", s.id, "stationId", stationId(s)));
        }
        f.put("River.json", J.obj("name", "Thames", "apiId", "thames", "bends", bends));
        // The map anchors the river and the decorations on the stations of two hidden stop points.
        stopPoints.add(hiddenStopPoint("TFLGO_RIVER", List.of("940GZZLUWSM", "940GZZLUEMB", "940GZZLUWLO", "940GZZLUSWK", "940GZZLULNB")));
        stopPoints.add(hiddenStopPoint("TFLGO_MAPDECORATIONS_HIDDEN", List.of("940GZZLUEMB", "940GZZLUOXC")));
        JsonArray arrows = new JsonArray();
        for (Network.Service l : net.lines()) {
            Network.Stop end = l.terminus(0);
            float[] p = xy(end);
            arrows.add(J.obj("lineApiId", l.id, "x", p[0] + 20, "y", p[1], "angle", 0, "isLarge", false, "scale", 1,
                    "transparentBackground", false, "hexColourActive", l.colour, "hexColourInactive", "#BBBBBB"));
        }
        f.put("MapArrows.json", arrows);
        JsonArray lineDecorations = new JsonArray();
        for (Network.Service l : net.lines()) lineDecorations.add(J.obj("lineApiId", l.id, "hexColour", l.colour));
        f.put("LineDecorations.json", lineDecorations);
        f.put("Messages.json", CoreApis.banners(net));
        f.put("PlannedClosures.json", new JsonArray());
        return f;
    }

    /** The modes of the lines that call at a station, in data set order. */
    private static JsonArray modes(Network.Stop s) {
        JsonArray out = new JsonArray();
        for (Network.Service l : s.services)
            if (!out.contains(new JsonPrimitive(l.mode))) out.add(l.mode);
        return out;
    }

    /** A stop point the map does not draw, with one station at each given stop (same station id and place). */
    private JsonObject hiddenStopPoint(String id, List<String> stopIds) {
        JsonArray stations = new JsonArray();
        for (String stopId : stopIds) {
            Network.Stop s = net.stop(stopId);
            float[] p = xy(s);
            stations.add(J.obj("stationId", stationId(s), "access", "0", "x", p[0], "y", p[1], "lineDirectionArrow", null, "accessDirection", null));
        }
        return J.obj("stopPointId", id, "parentNaptanCode", null, "childStopPoints", J.arr(), "commonName", id, "type", "Hidden",
                "latitude", 0, "longitude", 0,
                "label", J.obj("stationId", 0, "angle", 0, "align", "left", "offsetX", 0, "offsetY", 0,
                        "formattedText", "", "scaleOffset", false, "mode", null, "otherModes", null, "stopPointId", null),
                "stations", stations, "associatedNaptans", J.arr(), "dumbbells", null, "icsCode", "", "modes", J.arr(), "osis", null);
    }

    private static JsonObject line(String name, String apiId, int depth, JsonArray branches) {
        return J.obj("name", name, "apiId", apiId, "layerDepth", depth, "keylineStyle", "SINGLE", "branches", branches, "dashParameters", null);
    }

    static byte[] zip(Map<String, JsonElement> files) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(out)) {
            for (Map.Entry<String, JsonElement> e : files.entrySet()) {
                ZipEntry entry = new ZipEntry(e.getKey());
                entry.setTime(0);
                z.putNextEntry(entry);
                z.write(StubServer.GSON.toJson(e.getValue()).getBytes(StandardCharsets.UTF_8));
                z.closeEntry();
            }
        }
        return out.toByteArray();
    }
}
