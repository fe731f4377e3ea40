/*
 * Builds the whole multipart body before sending and runs the call on the calling thread through
 * the shared OkHttp client. Form fields go first, then the files in list order. Every failure
 * after the body is built comes back as null and a log line, not as an exception.
 */
package com.sk.weichat.helper;

import android.util.Log;

import net.http.okhttp.client.HttpUtils;

import java.io.File;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Uploads files to the upload server in one multipart request (the params as form fields, each
 * file as a "files" part). Blocks: call it off the main thread.
 */
public class HttpUploader {
    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");

    /**
     * The server's answer, or null when the request failed.
     */
    public String upload(String url, Map<String, String> params, List<String> filePaths) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> param : params.entrySet()) {
            body.addFormDataPart(param.getKey(), param.getValue());
        }
        for (String path : filePaths) {
            File file = new File(path);
            // The part's filename is the file's own name without its folder; a missing file fails
            // only when the request is written, inside the try below.
            body.addFormDataPart("files", file.getName(), RequestBody.create(OCTET_STREAM, file));
        }
        // With no fields and no files, OkHttp refuses to build an empty multipart body and throws
        // here, outside the try, so the caller gets the exception.
        Request request = new Request.Builder().url(url).post(body.build()).build();
        try (Response response = HttpUtils.client().newCall(request).execute()) {
            ResponseBody responseBody = response.body();
            // A non-2xx status also gives null; the try closes the response either way.
            return response.isSuccessful() && responseBody != null ? responseBody.string() : null;
        } catch (Exception e) {
            Log.e("HttpUploader", "upload to " + url + " failed", e);
            return null;
        }
    }
}
