/*
 * Sends authorized requests to the app API host to load profile presets, upload illustrations,
 * check upload progress and edit the profile. Each method builds a URL and body and passes them to
 * the inherited authorizedRequest with an OkHttp Callback. The callback parses the JSON with Gson
 * and reports to the matching callback interface. Every method returns the Call so the caller can
 * cancel it. Uploading is a two-step sequence: uploadWorks returns an UploadResult whose convert
 * key uploadStatus then sends to learn the new illust id.
 */
package com.welmelio.pixivhelper.user;

import android.util.Log;

import com.welmelio.pixivhelper.Authorize;
import com.welmelio.pixivhelper.BaseManager;
import com.welmelio.pixivhelper.Hostname;
import com.welmelio.pixivhelper.PixivHelperService;
import com.welmelio.pixivhelper.illust.ImageUrl;
import com.welmelio.pixivhelper.utils.APIErrorWrapper;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

public class ProfileManager extends BaseManager {

    public interface ProfilePresetsCallback {
        void onResponse(ProfileManager manager, ProfilePresetsResult result);
        void onFailure(ProfileManager manager, Exception e);
    }

    public interface UploadResultCallback {
        void onResponse(ProfileManager manager, UploadResult result);
        void onFailure(ProfileManager manager, Exception e);
    }

    public interface UploadStatusCallback {
        void onResponse(ProfileManager manager, UploadStatus result);
        void onFailure(ProfileManager manager, Exception e);
    }

    public interface UpdateProfileCallback {
        void onResponse(ProfileManager manager);
        void onFailure(ProfileManager manager, Exception e);
    }

    public ProfileManager(Authorize authorize) {
        super(authorize);
    }

    /**
     * Builds the URL piece by piece because the scheme comes from the shared service and the port
     * may change.
     */
    public Call requestProfilePresets(ProfilePresetsCallback callback) {
        HttpUrl.Builder builder = new HttpUrl.Builder();
        builder.scheme(PixivHelperService.getInstance().scheme())
                .host(Hostname.app_api_pixiv_net.getHost())
                .addPathSegments("v1/user/profile/presets");
        // With the proxy switch on, the request goes to port 8091 of the same host instead of the
        // scheme's default port.
        if (PixivHelperService.getInstance().isUseProxy) {
            builder.port(8091);
        }
        return authorizedRequest(builder.toString(), "GET", null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                callback.onFailure(ProfileManager.this, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    // string() reads the whole body and closes it, so nothing else may read this
                    // response afterwards.
                    String json = response.body().string();
                    System.out.println(json);
                    ProfilePresetsResult result = new Gson().fromJson(json, ProfilePresetsResult.class);
                    callback.onResponse(ProfileManager.this, result);
                } else {
                   // Closing releases the connection; the failure carries the HTTP reason phrase
                   // from message().
                   response.close();
                   callback.onFailure(ProfileManager.this, new Exception(response.message()));
                }
            }
        });
    }

    /**
     * The caller supplies the parts; the builder's type is forced to multipart/form-data before
     * building.
     */
    public Call uploadWorks(MultipartBody.Builder builder, UploadResultCallback callback) {
        String path = Hostname.app_api_pixiv_net.getRawValue() + "/v2/upload/illust";
        builder.setType(MultipartBody.FORM);
        // This first build is used only to print each part's Content-Disposition header and, for
        // text parts, its content.
        MultipartBody request = builder.build();

        for(MultipartBody.Part part : request.parts()) {
            Headers headers = part.headers();
            String contentDisposition = headers != null ? headers.get("Content-Disposition") : null; // 获取Content-Disposition
            System.out.println("Part: " + contentDisposition);
            // 输出Part内容（仅适用于文本字段）
            if (part.body().contentType() != null && "text".equals(part.body().contentType().type())) {
                Buffer buffer = new Buffer();
                try {
                    part.body().writeTo(buffer);
                    System.out.println("Content: " + buffer.readUtf8());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // A second build() produces the body that is actually sent.
        return authorizedRequest(path, "POST", builder.build(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(ProfileManager.this, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The status code is not checked here: any reply body is parsed, and a missing
                // convert_key routes it to the error wrapper's user_message.
                String json = response.body().string();
                System.out.println(json);
                UploadResult result = new Gson().fromJson(json, UploadResult.class);
                if (result == null || result.convertKey == null) {
                    APIErrorWrapper wrapper = new Gson().fromJson(json, APIErrorWrapper.class);
                    callback.onFailure(ProfileManager.this, new Exception(wrapper.error.user_message));
                } else {
                    callback.onResponse(ProfileManager.this, result);
                }
            }
        });
    }

    /**
     * Posts the convert key from uploadWorks as a form field; uploadResult and its convertKey must
     * be set.
     */
    public Call uploadStatus(UploadResult uploadResult, UploadStatusCallback callback) {
        String path = Hostname.app_api_pixiv_net.getRawValue() + "/v1/upload/status";

        FormBody.Builder formBodyBuilder = new FormBody.Builder();
        formBodyBuilder.add("convert_key", uploadResult.convertKey);
        return authorizedRequest(path, "POST", formBodyBuilder.build(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(ProfileManager.this, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                if (response.isSuccessful()) {
                    String json = response.body().string();
                    System.out.println(json);
                    UploadStatus result = new Gson().fromJson(json, UploadStatus.class);
                    // Only a positive illust_id counts as done; a missing, zero or negative id is
                    // reported as an error from the reply.
                    if (result == null || result.illustId == null || result.illustId <= 0) {
                        APIErrorWrapper wrapper = new Gson().fromJson(json, APIErrorWrapper.class);
                        callback.onFailure(ProfileManager.this, new Exception(wrapper.error.user_message));
                    } else {
                        callback.onResponse(ProfileManager.this, result);
                    }
                } else {
                    response.close();
                    callback.onFailure(ProfileManager.this, new Exception(response.message()));
                }
            }
        });
    }

    /**
     * Returns a constant, so every profile edit body uses the same multipart delimiter.
     */
    private String createBoundary() {
        return "--boundary-1FD45595-2C68-45CB-A43B-F90A07BBB8C9-pixiv";
    }

    /**
     * Each map entry becomes one form part. The "profile_image" entry must hold a File, sent with
     * the file name image.jpg and type image/png. Every other value must be a String, or the cast
     * throws a ClassCastException before any request is made.
     */
    public Call updateProfile(Map<String, Object> profileValue, UpdateProfileCallback callback) {

        String path = Hostname.app_api_pixiv_net.getRawValue() + "/v1/user/profile/edit";

        MultipartBody.Builder requestBodyBuilder = new MultipartBody.Builder( createBoundary());
        for (Map.Entry<String, Object> entry : profileValue.entrySet()) {
            String key = entry.getKey();
            if (key.equals("profile_image")) {
                File file = (File) profileValue.get("profile_image");

                requestBodyBuilder.addFormDataPart("profile_image", "image.jpg",
                        RequestBody.create(MediaType.parse("image/png"), file));

            } else {
                String value = (String) entry.getValue();
                requestBodyBuilder.addFormDataPart(key,  value);
            }
        }
        requestBodyBuilder.setType(MultipartBody.FORM);
        return authorizedRequest(path, "POST", requestBodyBuilder.build(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(ProfileManager.this, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String json = response.body().string();
                    Log.i("update", json);
                    System.out.println(json);
                    // Success is a body of exactly "{}". Any other text, even an empty object with
                    // spaces, is parsed as an error and reported with
                    // user_message_details.description.
                    if (!json.equals("{}")) {
                        APIErrorWrapper wrapper = new Gson().fromJson(json, APIErrorWrapper.class);
                        callback.onFailure(ProfileManager.this, new Exception(wrapper.error.user_message_details.description));
                    } else {
                        callback.onResponse(ProfileManager.this);
                    }
                } else {
                    response.close();
                    callback.onFailure(ProfileManager.this, new Exception(response.message()));
                }
            }
        });
    }

    /**
     * Top-level shape of the presets reply, parsed in requestProfilePresets.
     */
    public class ProfilePresetsResult implements Serializable {
        public ProfilePresets profile_presets;
    }

    /**
     * Lists of addresses, countries and jobs that a profile edit can pick from, plus the default
     * profile image URLs.
     */
    public class ProfilePresets implements Serializable {
        public List<Address> addresses = new ArrayList<>();
        public List<Country> countries = new ArrayList<>();
        public List<Job> jobs = new ArrayList<>();
        public ImageUrl default_profile_image_urls = new ImageUrl();
    }

    public class Address implements Serializable {
        public int id;
        public boolean is_global;
        public String name;
    }

    public class Country implements Serializable {
        public String code;
        public String name;
    }

    public class Job implements Serializable {
        public int id;
        public String name;
    }
}
