package com.calvotro.clover_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.calvotro.clover_app.models.CSMessageUpdateInfo;
import com.calvotro.daysmatter.network.NetController;
import com.calvotro.stubs.cloud.CloudServer;
import com.calvotro.stubs.cloud.FeedRoutes;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The update check as the app runs it (NetController.requestUpdateInfo, as DatePresenter calls
 * it): the stand-in's version feed offers 107 to the app's 106, and then 106.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
    CloudServer server;
    CSMessageUpdateInfo received;

    @Subscribe
    public void onMessageUpdate(CSMessageUpdateInfo message) {
        received = message;
    }

    @Before
    public void setUp() throws Exception {
        server = CloudServer.start(0, null);
        HttpUrl local = HttpUrl.get(server.url());
        // The app's *.example hosts reach the stand-in (until the host setting of the server part)
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                .url(chain.request().url().newBuilder().scheme("http").host(local.host()).port(local.port()).build()).build())).build();
        NetController net = NetController.getInstance(RuntimeEnvironment.getApplication());
        net.retrofit = new Retrofit.Builder().baseUrl(server.url() + "/").client(client).addConverterFactory(GsonConverterFactory.create()).build();
        net.appService = null;
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        server.stop();
        FeedRoutes.dir = new File("stubs/data/feeds");
    }

    void awaitAnswer() throws InterruptedException {
        for (int i = 0; i < 40 && received == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void newerVersionIsOfferedAndAnEqualOneIsNot() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NetController.getInstance(app).requestUpdateInfo(false);
        awaitAnswer();
        assertNotNull("the newer version is offered", received);
        assertEquals(107, received.getInfo().getVersion());

        File feeds = Files.createTempDirectory("feeds").toFile();
        Files.write(new File(feeds, "version.json").toPath(), "{\"version\":106,\"title\":\"Days Matter\"}".getBytes());
        FeedRoutes.dir = feeds;
        received = null;
        NetController.getInstance(app).requestUpdateInfo(false);
        awaitAnswer();
        assertNull("the running version is not offered", received);
    }
}
