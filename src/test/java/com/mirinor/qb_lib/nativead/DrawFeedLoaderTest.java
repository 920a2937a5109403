package com.mirinor.qb_lib.nativead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirinor.mob.R;
import com.mirinor.mob.bean.QbTag;
import com.mirinor.qb_lib.AdDispatcher;
import com.mirinor.qb_lib.config.AdConfig;
import com.mirinor.qb_lib.config.AdRequest;
import com.mirinor.qb_lib.util.LoadingHelper;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class DrawFeedLoaderTest {
    Activity activity;
    FrameLayout container;
    /**
     * A test that replaces loader gets a fresh instance, which matters where the tests expect
     * something to happen once per loader.
     */
    DrawFeedLoader loader = new DrawFeedLoader(7);
    /**
     * Every listener call except getView, written as the method name or as name:firstArgument.
     */
    List<String> heard = new ArrayList<>();
    List<View> views = new ArrayList<>();
    List<Integer> results = new ArrayList<>();
    int fallbacks;
    /**
     * Tests serve four ads against this count of three, so the extra ad must be dropped.
     */
    int adCount = 3;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
    }

    static NativeUnifiedADData ad(int patternType , boolean appAd) {
        return new NativeUnifiedADData(patternType , "title" + patternType , "desc" + patternType , "" , "" , Arrays.asList("" , "" , "") , appAd);
    }

    void load(String codeId , boolean callbacks , boolean fallback) {
        // A dynamic proxy stands in for all nine listener methods at once: getView keeps the view,
        // and the rest are recorded in heard.
        AdRequest.AdListener listener = (AdRequest.AdListener) Proxy.newProxyInstance(AdRequest.class.getClassLoader() , new Class[]{AdRequest.AdListener.class} , (proxy , method , args) -> {
            if(method.getName().equals("getView")) {
                views.add((View) args[0]);
            } else {
                heard.add(method.getName() + (args == null ? "" : ":" + args[0]));
            }
            return null;
        });
        loader.load("" , "code" , "scene" , activity , new AdConfig(codeId , callbacks) , new AdRequest(listener , container , adCount , "extra") ,
                fallback ? () -> fallbacks++ : null , results);
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static List<JSONObject> reports() throws Exception {
        List<JSONObject> reports = new ArrayList<>();
        for(ShadowLog.LogItem item : ShadowLog.getLogsForTag(QbTag.QbManagerHolder_p)) {
            if(item.msg.startsWith("report=")) {
                // "report=" is seven characters long, so the rest of the message is the report's
                // JSON.
                reports.add(new JSONObject(item.msg.substring(7)));
            }
        }
        return reports;
    }

    static List<String> steps() throws Exception {
        return reports().stream().map(report -> report.optString("steps")).collect(Collectors.toList());
    }

    String text(int index , int id) {
        return ((TextView) views.get(index).findViewById(id)).getText().toString();
    }

    boolean loadingShown() {
        // The content view holds only the container until LoadingHelper adds its progress bar, so
        // a second child means the indicator is up.
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount() > 1;
    }

    @Test
    public void loadFillsAViewPerAdByPatternTypeAndShowsIt() {
        NativeUnifiedAD.serve("slot" , ad(1 , false) , ad(3 , false) , ad(4 , false) , ad(1 , false));
        LoadingHelper.setLoading(activity , true);
        load("slot" , true , false);
        // Four ads are served but three are asked for, so there are three views, each also added
        // to the container.
        assertEquals(3 , views.size());
        assertEquals(3 , container.getChildCount());
        assertEquals("title1 desc1" , text(0 , R.id.text_title) + " " + text(0 , R.id.text_desc));
        assertEquals("title3 desc3" , text(1 , R.id.native_3img_title) + " " + text(1 , R.id.native_3img_desc));
        // Pattern 3 fills the three-image title and leaves the single-image title empty; patterns
        // 1 and 4 use the single-image ids.
        assertEquals("" , text(1 , R.id.text_title));
        assertEquals("title4 desc4" , text(2 , R.id.text_title) + " " + text(2 , R.id.text_desc));
        assertEquals(View.VISIBLE , views.get(0).findViewById(R.id.img_poster).getVisibility());
        assertEquals(View.GONE , views.get(0).findViewById(R.id.gdt_media_view).getVisibility());
        assertTrue(!loadingShown());
        // At least one ad is asked for, however few the request wants.
        adCount = 0;
        // With adCount 0 the load still brings one view, taking the total from 3 to 4.
        load("slot" , true , false);
        assertEquals(4 , views.size());
    }

    @Test
    public void posterLoadsIntoAnImageAdButStaysHiddenForAVideoAd() throws Exception {
        byte[] png = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");
        AtomicInteger served = new AtomicInteger();
        // Port 0 lets the system pick a free loopback port; the server answers every path with the
        // png bytes and counts the requests.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress() , 0) , 0);
        server.createContext("/" , exchange -> {
            exchange.sendResponseHeaders(200 , png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
            served.incrementAndGet();
        });
        server.start();
        String url = "http://localhost:" + server.getAddress().getPort() + "/poster.png";
        NativeUnifiedAD.serve("slot" , new NativeUnifiedADData(1 , "" , "" , "" , url , null , false) , new NativeUnifiedADData(2 , "" , "" , "" , url + "?video" , null , false));
        load("slot" , false , false);
        ImageView image = views.get(0).findViewById(R.id.img_poster);
        // Waits up to 200 rounds of 50 ms, about ten seconds, until both image URLs have been
        // requested and the poster is set, idling each round so main-thread posts land.
        for(int i = 0; i < 200 && (served.get() < 2 || image.getDrawable() == null); i++) {
            Thread.sleep(50);
            idle();
        }
        // An extra pause lets any late image set for the video ad land before the test asserts
        // that its poster stays empty.
        Thread.sleep(300);
        idle();
        server.stop(0);
        assertNotNull(image.getDrawable());
        assertNull(((ImageView) views.get(1).findViewById(R.id.img_poster)).getDrawable());
    }

    @Test
    public void emptySlotIdFallsBackWithoutARequest() {
        // An empty code id means no slot, so the loader falls back at once, records 1 in results
        // and never calls the listener.
        load("" , true , true);
        assertEquals(1 , fallbacks);
        assertEquals(List.of(1) , results);
        assertTrue(views.isEmpty() && heard.isEmpty());
    }

    @Test
    public void noAdFailsOnceWithTheNetworkNameStrippedAndReports() throws Exception {
        NativeUnifiedAD.serve("empty");
        LoadingHelper.setLoading(activity , true);
        load("empty" , true , false);
        // The second load on the same loader adds no onFail and reports an empty step list.
        load("empty" , true , false);
        assertEquals(List.of("onFail:5004:没有匹配的广告") , heard);
        assertEquals(List.of("1,7" , "") , steps());
        // The report keeps the SDK's full message, while the listener's copy comes without the
        // network's name.
        assertEquals("5004:优量汇没有匹配的广告" , reports().get(0).getString("error"));
        assertEquals("code scene extra" , reports().get(0).getString("code") + " " + reports().get(0).getString("scene") + " " + reports().get(0).getString("extra"));
        assertTrue(!loadingShown());
        assertTrue(ShadowLog.getLogsForTag(QbTag.QbManagerHolder_p).stream().anyMatch(item -> item.msg.startsWith("handleError=5004")));
    }

    @Test
    public void noAdFallsBackOncePerLoad() throws Exception {
        NativeUnifiedAD.serve("empty");
        // With a fallback, each load falls back once, the listener hears nothing and each report's
        // steps are just 7.
        load("empty" , true , true);
        load("empty" , true , true);
        assertEquals(2 , fallbacks);
        assertTrue(heard.isEmpty());
        assertEquals(List.of("7" , "7") , steps());
    }

    @Test
    public void tapsReachTheListenerAndAreReportedOncePerLoader() throws Exception {
        NativeUnifiedAD.serve("slot" , ad(1 , false) , ad(3 , false));
        load("slot" , true , false);
        // The poster, the three-image container and the download button are all click views, and
        // each of the three taps reaches the listener.
        views.get(0).findViewById(R.id.img_poster).performClick();
        views.get(1).findViewById(R.id.native_3img_container).performClick();
        views.get(0).findViewById(R.id.btn_download).performClick();
        assertEquals(3 , heard.stream().filter("onClicked"::equals).count());
        // A new loader runs with callbacks off, so its tap is not relayed, and the click report
        // (step 5) appears once per loader, two in all, however many taps.
        loader = new DrawFeedLoader(7);
        load("slot" , false , false);
        views.get(2).findViewById(R.id.btn_download).performClick();
        assertEquals(3 , heard.stream().filter("onClicked"::equals).count());
        assertEquals(2 , steps().stream().filter("5"::equals).count());
    }

    @Test
    public void exposureRendersAndReportsStepThreeWithItsTiming() throws Exception {
        NativeUnifiedAD.serve("slot" , ad(1 , false));
        load("slot" , true , false);
        // Attaching the container fires exposure once, which the loader passes on as
        // onRenderSuccess and reports as steps 1,3.
        assertEquals(List.of("onRenderSuccess") , heard);
        assertEquals(List.of("1,3") , steps());
        assertTrue(reports().get(0).getString("timings").matches("1_\\d+,3_\\d+"));
    }

    @Test
    public void adErrorFailsRenderAndFallsBackOrFailsOnce() throws Exception {
        NativeUnifiedADData ad = ad(1 , false);
        NativeUnifiedAD.serve("slot" , ad);
        load("slot" , false , true);
        // The same ad object is driven twice. With callbacks off, onRenderFail still reaches the
        // listener each time, but only the first error falls back.
        ad.getNativeAdEventListener().onADError(new AdError(6000 , "优量汇渲染失败"));
        ad.getNativeAdEventListener().onADError(new AdError(6000 , "优量汇渲染失败"));
        assertEquals(1 , fallbacks);
        assertEquals(List.of("onRenderFail" , "onRenderFail") , heard);
        // Step lists grow across the reports of one loader: each error appends a 7 to the previous
        // list.
        assertEquals(List.of("1,3" , "1,3,7" , "1,3,7,7") , steps());
        heard.clear();
        loader = new DrawFeedLoader(7);
        // Loading the same served ad again rebinds its event listener to the new loader, which has
        // no fallback, so the first error also calls onFail and the second does not.
        load("slot" , false , false);
        ad.getNativeAdEventListener().onADError(new AdError(6000 , "优量汇渲染失败"));
        ad.getNativeAdEventListener().onADError(new AdError(6000 , "优量汇渲染失败"));
        assertEquals(List.of("onRenderFail" , "onFail:6000:优量汇渲染失败" , "onRenderFail") , heard);
    }

    @Test
    public void buttonLabelFollowsTheAppStatus() {
        NativeUnifiedADData ad = ad(1 , true);
        NativeUnifiedAD.serve("slot" , ad(1 , false) , ad);
        load("slot" , true , false);
        Button button = views.get(1).findViewById(R.id.btn_download);
        assertEquals("浏览 下载" , ((Button) views.get(0).findViewById(R.id.btn_download)).getText() + " " + button.getText());
        List<String> labels = new ArrayList<>();
        // Each status is set on the app ad with progress 37: status 4 shows the progress as 37%,
        // and status 32 gives the same label as a non-app ad.
        for(int status : new int[]{1 , 2 , 4 , 8 , 16 , 32}) {
            ad.setAppStatus(status , 37);
            labels.add(button.getText().toString());
        }
        assertEquals(List.of("启动" , "更新" , "37%" , "安装" , "下载失败，重新下载" , "浏览") , labels);
    }

    @Test
    public void videoAdShowsItsMediaViewAndRelaysPlayback() {
        NativeUnifiedADData ad = ad(2 , false);
        NativeUnifiedAD.serve("slot" , ad);
        load("slot" , false , false);
        View view = views.get(0);
        assertEquals(View.VISIBLE , view.findViewById(R.id.gdt_media_view).getVisibility());
        assertEquals(View.GONE , view.findViewById(R.id.img_poster).getVisibility());
        View timeText = view.findViewById(R.id.time_text);
        // The media listener was bound at load. Each playback event is relayed, and the time text
        // stays visible while the video plays.
        ad.getMediaListener().onVideoStart();
        ad.getMediaListener().onVideoPause();
        ad.getMediaListener().onVideoResume();
        assertEquals(View.VISIBLE , timeText.getVisibility());
        ad.getMediaListener().onVideoCompleted();
        assertEquals(List.of("onVideoStart" , "onVideoPause" , "onVideoResume" , "onVideoCompleted") , heard);
        assertEquals(View.GONE , timeText.getVisibility());
        // The time text is reset to visible before each event, so the assertion after it shows
        // that this event hides it.
        timeText.setVisibility(View.VISIBLE);
        ad.getMediaListener().onVideoError(new AdError(7000 , "播放失败"));
        assertEquals(View.GONE , timeText.getVisibility());
        timeText.setVisibility(View.VISIBLE);
        ad.getMediaListener().onVideoStop();
        assertEquals(View.GONE , timeText.getVisibility());
    }

    @Test
    public void appDownloadAsksFirstUnlessTheSettingSkipsIt() {
        NativeUnifiedADData ad = ad(1 , true);
        NativeUnifiedAD.serve("slot" , ad);
        load("slot" , true , false);
        View button = views.get(0).findViewById(R.id.btn_download);
        button.performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(0 , ad.getAppStatus());
        button.performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Confirming starts the download at status 4 with progress 0, which the button shows as
        // 0%.
        assertEquals(4 , ad.getAppStatus());
        assertEquals("0%" , ((Button) button).getText().toString());

        // commit writes the setting synchronously, so the next load's tap reads it and starts the
        // download without a dialog.
        activity.getSharedPreferences(AdDispatcher.PREFS , 0).edit().putBoolean(AdDispatcher.SKIP_DOWNLOAD_CONFIRM , true).commit();
        NativeUnifiedADData skipped = ad(1 , true);
        NativeUnifiedAD.serve("slot" , skipped);
        load("slot" , true , false);
        views.get(1).findViewById(R.id.btn_download).performClick();
        // Without a dialog to confirm, the download has started.
        assertEquals(4 , skipped.getAppStatus());
    }
}
