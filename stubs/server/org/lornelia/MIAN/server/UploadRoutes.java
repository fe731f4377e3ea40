package org.lornelia.MIAN.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.lornelia.MIAN.server.ApiServer.Results;

import java.util.Locale;

/**
 * Part of the stand-in API server (see ApiServer): the upload server. It keeps each file a logged-in
 * user sends, answers its URLs by kind (images, audios, videos), and serves the files back.
 */
class UploadRoutes {
    private final ApiServer server;
    private final Store store;

    UploadRoutes(ApiServer server, Store store) {
        this.server = server;
        this.store = store;
    }

    void register() {
        server.route("upload/file", p -> {
            if (store.findByToken(p.get("access_token")) == null) {
                return Results.fail(Routes.TOKEN_INVALID, "Please log in again");
            }
            JSONObject data = new JSONObject(true);
            JSONArray images = new JSONArray(), audios = new JSONArray(), videos = new JSONArray();
            for (ApiServer.Upload upload : ApiServer.uploads()) {
                String url = server.baseUrl() + "files/" + store.saveFile(upload.bytes) + "/" + upload.name;
                JSONObject source = new JSONObject(true);
                source.put("oUrl", url);
                source.put("tUrl", url);
                String name = upload.name.toLowerCase(Locale.ROOT);
                (name.matches(".*\\.(mp3|amr|m4a|aac|wav)$") ? audios : name.matches(".*\\.(mp4|3gp|mov)$") ? videos : images).add(source);
            }
            data.put("images", images);
            data.put("audios", audios);
            data.put("videos", videos);
            JSONObject answer = Results.ok(data);
            answer.put("total", ApiServer.uploads().size());
            answer.put("success", images.size() + audios.size() + videos.size());
            return answer;
        });
        server.route("files/", p -> {
            String[] parts = p.get("path").split("/");
            return parts.length > 1 ? store.file(parts[1]) : null;
        });
    }
}
