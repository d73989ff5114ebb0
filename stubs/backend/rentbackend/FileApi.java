// Replacement for the app's backend: file upload, files served by id, and the two share posters (PNG images).
package rentbackend;

import com.google.gson.JsonObject;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class FileApi {
    private FileApi() {
    }

    static void register(Map<String, Backend.Route> r) {
        r.put("fileUpload", FileApi::fileUpload);
        r.put("file", FileApi::file);
        r.put("saveHouseShareImage", FileApi::saveHouseShareImage);
        r.put("customerLoginJoinUs", FileApi::customerLoginJoinUs);
    }

    /** Multipart json=[{width, height, name}] and file; the reply always carries fileInfo. */
    static Reply fileUpload(Req r) {
        Req.Part p = r.parts.get("file");
        if (p == null || p.data.length == 0) {
            JsonObject env = Reply.envelope(null, null);
            env.addProperty("code", "1");
            env.addProperty("msg", "没有上传文件");
            env.add("fileInfo", new JsonObject());
            return Reply.json(env);
        }
        JsonObject u = r.userOpt();
        String id = r.s.newId();
        byte[] data = sized(p.data, r.str("name"), r.integer("width", 0), r.integer("height", 0));
        JsonObject f = r.s.put("files", J.obj("id", id, "fileId", "f" + id, "fileUuid", "f" + id, "name", p.filename,
                "contentType", data == p.data ? type(p) : "image/png", "size", String.valueOf(data.length), "profile", r.str("name"),
                "width", r.str("width"), "height", r.str("height"), "createBy", u == null ? "" : J.str(u, "id")));
        r.s.bytes.put(id, data);
        JsonObject env = Reply.envelope(null, null);
        env.add("fileInfo", J.obj("id", id, "fileId", J.str(f, "fileId"), "fileUuid", J.str(f, "fileId"), "name", p.filename));
        return Reply.json(env);
    }

    /** The bytes of fileId (or of a file id); extra parameters such as cropType are ignored. */
    static Reply file(Req r) {
        JsonObject f = r.s.file(r.str("fileId"));
        if (f == null) {
            Reply no = Reply.error("404", "文件不存在");
            no.status = 404;
            return no;
        }
        return Reply.bytes(J.str(f, "contentType"), r.s.bytes.get(J.str(f, "id")));
    }

    /** The share poster of house id: its cover photo with price, size and layout. */
    static Reply saveHouseShareImage(Req r) throws ApiError, IOException {
        JsonObject h = HouseApi.view(r.s, r.s.need("houses", r.str("id"), "房源不存在"), null);
        List<String> lines = new ArrayList<>();
        lines.add(J.str(h, "houseRentPrice") + " CNY / month");
        lines.add(J.str(h, "area") + " m2   " + J.str(h, "room") + "R" + J.str(h, "hall") + "H   floor " + J.str(h, "floor") + "/" + J.str(h, "totalFloor"));
        lines.add("House No. " + J.str(h, "id"));
        JsonObject cover = r.s.file(J.str(h, "cover"));
        return Reply.bytes("image/png", poster(r.s, "RENT", lines, cover == null ? null : r.s.bytes.get(J.str(cover, "id"))));
    }

    /** The "join us" poster with the inviting user's code (the token's account). */
    static Reply customerLoginJoinUs(Req r) throws IOException {
        String id = r.token != null && r.s.tokens.containsKey(r.token) ? r.s.tokens.get(r.token) : r.s.tokens.get(r.str("token"));
        List<String> lines = new ArrayList<>();
        lines.add("Invite code: " + (id == null ? "-" : id));
        lines.add("Find a home, sign online.");
        return Reply.bytes("image/png", poster(r.s, "JOIN US", lines, null));
    }

    /**
     * The upload's size profile: "trim" crops the picture to fill width x height, the others
     * ("idCard", "detail") scale it to fit inside; no profile or no picture keeps the bytes as sent.
     */
    private static byte[] sized(byte[] data, String name, int width, int height) {
        if (width <= 0 || height <= 0) return data;
        try {
            if (System.getProperty("java.awt.headless") == null) System.setProperty("java.awt.headless", "true");
            BufferedImage pic = ImageIO.read(new ByteArrayInputStream(data));
            if (pic == null) return data;
            double fill = Math.max((double) width / pic.getWidth(), (double) height / pic.getHeight());
            double fit = Math.min((double) width / pic.getWidth(), (double) height / pic.getHeight());
            boolean trim = "trim".equals(name);
            double k = trim ? fill : fit;
            int w = trim ? width : Math.max(1, (int) Math.round(pic.getWidth() * k));
            int h = trim ? height : Math.max(1, (int) Math.round(pic.getHeight() * k));
            BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = out.createGraphics();
            int dw = (int) Math.round(pic.getWidth() * k), dh = (int) Math.round(pic.getHeight() * k);
            g.drawImage(pic, (w - dw) / 2, (h - dh) / 2, dw, dh, null);
            g.dispose();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ImageIO.write(out, "png", bytes);
            return bytes.toByteArray();
        } catch (IOException e) {
            return data;
        }
    }

    private static byte[] poster(Store s, String title, List<String> lines, byte[] picture) throws IOException {
        if (System.getProperty("java.awt.headless") == null) System.setProperty("java.awt.headless", "true");
        BufferedImage img = new BufferedImage(540, 760, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 540, 760);
        g.setColor(Color.decode(J.str(s.seedArr("appColor").get(0).getAsJsonObject(), "value1")));
        g.fillRect(0, 0, 540, 120);
        g.setColor(Color.WHITE);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 48));
        g.drawString(title, 30, 80);
        BufferedImage pic = null;
        try {
            if (picture != null) pic = ImageIO.read(new ByteArrayInputStream(picture));
        } catch (IOException e) {
            pic = null;
        }
        if (pic != null) g.drawImage(pic, 30, 150, 480, 360, null);
        g.setColor(Color.DARK_GRAY);
        g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 28));
        int y = pic != null ? 570 : 200;
        for (String line : lines) {
            g.drawString(line, 30, y);
            y += 50;
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static String type(Req.Part p) {
        byte[] d = p.data;
        if (d.length > 3 && (d[0] & 0xff) == 0x89 && d[1] == 'P') return "image/png";
        if (d.length > 2 && (d[0] & 0xff) == 0xff && (d[1] & 0xff) == 0xd8) return "image/jpeg";
        if (d.length > 3 && d[0] == 'G' && d[1] == 'I' && d[2] == 'F') return "image/gif";
        return p.contentType == null || p.contentType.isEmpty() ? "application/octet-stream" : p.contentType;
    }
}
