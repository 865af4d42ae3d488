package com.teltedor.zqbang.base.model;

import static org.junit.Assert.assertArrayEquals;

import com.brasavik.common.framework.App;
import com.brasavik.common.http.HttpClientFactory;
import com.teltedor.zqbang.api.ApiPaths;
import com.teltedor.zqbang.api.service.ApiService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class BaseModelTest {

    @Test
    public void uploadedPictureIsServedAtTheAnsweredUrl() throws Exception {
        Backend.start();
        byte[] picture = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9};
        File file = File.createTempFile("case", ".jpeg");
        Files.write(file.toPath(), picture);

        ApiService service = HttpClientFactory.createService(RuntimeEnvironment.getApplication(),
                ApiPaths.BIZ_BASE_URL, ApiService.class, "13800000001", "123456", "");
        String answer = service.postToUrl(ApiPaths.UPLOAD_FILE,
                new BaseModel().createFileBody(file, ApiPaths.FILE_SUFFIX, ApiPaths.CASE_KEY)).blockingFirst().string();

        String url = new JSONObject(answer).getJSONObject("data").getString("url");
        try (java.io.InputStream in = new URL(url).openStream()) {
            assertArrayEquals(picture, in.readAllBytes());
        }
    }
}
