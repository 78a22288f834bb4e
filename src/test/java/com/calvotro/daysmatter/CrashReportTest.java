package com.calvotro.daysmatter;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.calvotro.stubs.cloud.CloudServer;
import com.calvotro.stubs.cloud.CrashRoutes;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * A crash reaches the crash-report stand-in: the app crashes in one run; at the next start App
 * Center uploads the report, with the flavour attachment AppApplication's listener adds, to the
 * address of the setting daysmatter.crashes.url.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {
    static CloudServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // JSSE's classes initialize here: under Robolectric their first use on a background thread fails
        SSLContext.getDefault().createSSLEngine().getSession();
        File keystore = new File("target/stand-in-tls.p12");
        server = CloudServer.start(0, null);
        System.setProperty("daysmatter.crashes.url", server.startTls(keystore, "stand-in"));
        // this machine trusts the stand-in's certificate, as a device would trust an installed one
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) {
            keys.load(in, "stand-in".toCharArray());
        }
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(keys);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(null, trust.getTrustManagers(), null);
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        // Android's runtime always has a default handler behind the app's (it reports and ends the process)
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> e.printStackTrace(System.out));
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("daysmatter.crashes.url");
        server.stop();
    }

    @Test
    public void crashOfOneRunIsReportedAtTheNextStart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // App Center starts on its own thread: the crash comes once its handler stands (as in a run of some length)
        com.microsoft.appcenter.crashes.Crashes.isEnabled().get();
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("crash in run one");
        });
        crashing.start();
        crashing.join();

        // the next start: a new process has no App Center state; the application starts again
        for (String service : new String[] {"com.microsoft.appcenter.crashes.Crashes", "com.microsoft.appcenter.AppCenter"}) {
            Method unset = Class.forName(service).getDeclaredMethod("unsetInstance");
            unset.setAccessible(true);
            unset.invoke(null);
        }
        app.onCreate();
        String uploaded = "";
        for (int i = 0; i < 600 && !(uploaded.contains("crash in run one") && uploaded.contains("errorAttachment")); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            synchronized (CrashRoutes.logs) {
                uploaded = String.join("\n", CrashRoutes.logs);
            }
        }
        // the report, then its attachment ("Flavor:noHMTencent", base64), each under the first commit's secret
        assertTrue(uploaded, uploaded.startsWith("<app-center-secret> ") && uploaded.contains("crash in run one"));
        assertTrue(uploaded, uploaded.contains("\"fileName\":\"text.txt\"") && uploaded.contains("Rmxhdm9yOm5vSE1UZW5jZW50"));
    }
}
