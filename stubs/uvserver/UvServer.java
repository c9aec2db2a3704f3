/*
 * Stand-in for the UV server, which can't be had here. JDK only; run it with
 *   java stubs/uvserver/UvServer.java [port]
 * /uv/aggregate computes the report from the request's latitude, longitude, postal code, country
 * and today's date: the clear-sky noon UV index 12.5 * cos(z)^2.42, z being the latitude less the
 * sun's declination, lowered by the day's cloud, and a simple weather model. Values are in
 * Fahrenheit, mph and inches, or in Celsius, km/h and mm for Canada (country CA), the units that
 * the app takes as native for the country code it is sent. /uv/register_token and
 * /uv/register_alert print each registration. Every request is printed.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class UvServer {

    static final String[] DIRECTIONS = { "N", "NE", "E", "SE", "S", "SW", "W", "NW" };

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18765;
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/uv/", UvServer::handle);
        server.start();
        System.out.println("UV server stand-in listening on port " + port);
    }

    static void handle(HttpExchange exchange) throws IOException {
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI());
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String path = exchange.getRequestURI().getPath();
        int status = 200;
        String body;
        if (path.equals("/uv/aggregate")) {
            try {
                body = aggregate(query, LocalDate.now());
            } catch (RuntimeException e) {
                status = 400;
                body = "{\"error\":\"lat and long must be numbers\"}";
            }
        } else if (path.equals("/uv/register_token") || path.equals("/uv/register_alert")) {
            if (query.getOrDefault("udid", "").isEmpty()) {
                status = 400;
                body = "{\"error\":\"udid is missing\"}";
            } else {
                System.out.println("Registered " + path.substring(4) + ": " + query);
                body = "{\"status\":\"ok\"}";
            }
        } else {
            status = 404;
            body = "{\"error\":\"not found\"}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return query;
    }

    static String aggregate(Map<String, String> query, LocalDate today) {
        double lat = Double.parseDouble(query.get("lat").trim());
        double lng = Double.parseDouble(query.get("long").trim());
        String postal = query.getOrDefault("postalCode", "");
        boolean canada = "CA".equalsIgnoreCase(query.get("country"));
        String place = String.format(Locale.ROOT, "%.2f, %.2f", lat, lng);

        StringBuilder days = new StringBuilder();
        for (int d = 0; d < 5; d++) {
            LocalDate date = today.plusDays(d);
            double declination = 23.44
                    * Math.sin(Math.toRadians(360.0 / 365 * (284 + date.getDayOfYear())));
            double zenith = Math.min(Math.abs(lat - declination), 90);
            // Cloud and rain follow the longitude and the day; sun and warmth follow the zenith.
            int humidity = 35 + (int) ((Math.abs(lng) * 7 + d * 13) % 50);
            int pop = Math.max(0, humidity - 40) * 2;
            double uv = 12.5 * Math.pow(Math.cos(Math.toRadians(zenith)), 2.42) * (1 - pop / 200.0);
            double maxF = 100 - 0.8 * zenith;
            double minF = maxF - 16;
            double windMph = 4 + Math.abs(lat) / 6 + d;
            double rainIn = pop >= 50 ? (pop - 40) / 100.0 : 0;
            String pic = pop < 20 ? "clear" : pop < 50 ? "partlycloudy" : "cloudy";
            String sky = pop < 20 ? "Sunny" : pop < 50 ? "Partly Cloudy" : "Cloudy";

            days.append(d == 0 ? "" : ",").append("{")
                    .append(field("_date", date.format(DateTimeFormatter.ofPattern("EEE, MMM d", Locale.US))))
                    .append(",").append(field("_uvIndex", String.valueOf(Math.round(uv))))
                    .append(",\"_weather\":{");
            if (d == 0) {
                // Only today has a current temperature.
                days.append(field("_currentTemp", temp((maxF + minF) / 2, canada))).append(",");
            }
            days.append(field("_minTemp", temp(minF, canada)))
                    .append(",").append(field("_maxTemp", temp(maxF, canada)))
                    .append(",").append(field("_status", sky))
                    .append(",").append(field("_picCode", pic))
                    .append(",").append(field("_dewPoint", temp(minF - 4, canada)))
                    .append(",").append(field("_windchill", temp(maxF - 0.7 * windMph, canada)))
                    .append(",").append(field("_humidity", String.valueOf(humidity)))
                    .append(",").append(field("_pop", pop + "%"))
                    .append(",").append(field("_rainAmount", String.format(Locale.ROOT, "%.2f",
                            canada ? rainIn * 25.4 : rainIn)))
                    .append(",\"_wind\":{")
                    .append(field("_value", String.valueOf(Math.round(canada ? windMph * 1.609 : windMph))))
                    .append(",").append(field("_scale", String.valueOf(Math.round(Math.pow(windMph / 1.87, 2.0 / 3)))))
                    .append(",").append(field("_dir", DIRECTIONS[(int) ((Math.abs(lng) * 10 + d * 45) / 45) % 8]))
                    .append("}}}");
        }
        return "{\"_site\":{"
                + field("_siteCode", postal.isEmpty() ? place : (canada ? "CA" : "US") + postal) + ","
                + field("_name", postal.isEmpty() ? place : postal) + ","
                + field("_province", "") + ","
                + field("_country", canada ? "CA" : "US")
                + "},\"_locForecast\":[" + days + "]}";
    }

    static String temp(double fahrenheit, boolean celsius) {
        return String.valueOf(Math.round(celsius ? (fahrenheit - 32) * 5 / 9 : fahrenheit));
    }

    static String field(String name, String value) {
        return "\"" + name + "\":\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
