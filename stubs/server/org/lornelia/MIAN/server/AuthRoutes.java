package org.lornelia.MIAN.server;

import com.alibaba.fastjson.JSONObject;

import org.lornelia.MIAN.server.ApiServer.Results;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Part of the stand-in API server (see ApiServer): real-person authentication. The face match
 * compares the uploaded face image with the uploaded authentication photo by their content (a
 * stand-in for a face service) and, when they match, marks the user authenticated.
 */
class AuthRoutes {
    static final int NO_SUCH_IMAGE = 1050101;
    static final int NOT_THE_SAME = 1050102;
    private final ApiServer server;
    private final Store store;
    private final Routes routes;
    /** Each real person's authentication photo, by user id, which later face recognitions compare with. */
    final Map<String, byte[]> photos = new HashMap<>();
    /** The users whose face was recognised since their authentication. */
    final Set<String> recognised = new HashSet<>();

    AuthRoutes(ApiServer server, Store store, Routes routes) {
        this.server = server;
        this.store = store;
        this.routes = routes;
    }

    void register() {
        server.route("auth/faceMatch", p -> routes.withUser(p, self -> {
            byte[] photo = uploaded(p.get("image1")), face = uploaded(p.get("image2"));
            if (photo == null || face == null) {
                return Results.fail(NO_SUCH_IMAGE, "Image not found");
            }
            JSONObject data = new JSONObject(true);
            data.put("score", score(photo, face));
            if (data.getDoubleValue("score") > 80) {
                self.isPeople = 1;
                photos.put(self.userId, photo);
            }
            return Results.ok(data);
        }));
        // face recognition: the face must match the authentication photo
        server.route("auth/faceRecognition", p -> routes.withUser(p, self -> {
            byte[] photo = photos.get(self.userId), face = uploaded(p.get("image"));
            if (photo == null || face == null) {
                return Results.fail(NO_SUCH_IMAGE, photo == null ? "Not authenticated" : "Image not found");
            }
            if (score(photo, face) <= 80) {
                return Results.fail(NOT_THE_SAME, "Not the same person");
            }
            recognised.add(self.userId);
            return Results.ok(null);
        }));
        // one who can't be recognised gives up her real-person authentication and does it again
        server.route("auth/faceVerification", p -> routes.withUser(p, self -> {
            self.isPeople = 0;
            photos.remove(self.userId);
            recognised.remove(self.userId);
            return Results.ok(null);
        }));
    }

    /** The bytes of a file this server's upload route keeps, by its URL. */
    private byte[] uploaded(String url) {
        String prefix = server.baseUrl() + "files/";
        if (url == null || !url.startsWith(prefix)) {
            return null;
        }
        return store.file(url.substring(prefix.length()).split("/")[0]);
    }

    /**
     * 0..100: the share of the two images' 16x16 thumbnails whose pixels look alike, or 100/0 for
     * equal/other bytes when an image can't be read.
     */
    static double score(byte[] a, byte[] b) {
        int[] x = thumbnail(a), y = thumbnail(b);
        if (x == null || y == null) {
            return Arrays.equals(a, b) ? 100 : 0;
        }
        int alike = 0;
        for (int i = 0; i < x.length; i += 3) {
            int diff = Math.max(Math.abs(x[i] - y[i]), Math.max(Math.abs(x[i + 1] - y[i + 1]), Math.abs(x[i + 2] - y[i + 2])));
            alike += diff < 48 ? 1 : 0;
        }
        return alike * 300.0 / x.length;
    }

    private static int[] thumbnail(byte[] bytes) {
        try {
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(bytes));
            if (image == null) {
                return null;
            }
            BufferedImage small = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = small.createGraphics();
            g.drawImage(image, 0, 0, 16, 16, null);
            g.dispose();
            return small.getRaster().getPixels(0, 0, 16, 16, new int[16 * 16 * 3]);
        } catch (Exception e) {
            return null;
        }
    }
}
