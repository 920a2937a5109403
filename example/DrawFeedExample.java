import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mirinor.mob.R;
import com.mirinor.qb_lib.config.AdConfig;
import com.mirinor.qb_lib.config.AdRequest;
import com.mirinor.qb_lib.nativead.DrawFeedLoader;
import com.mirinor.qb_lib.util.LoadingHelper;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The library's example, under Robolectric: an app loads two full-screen ads into its container and taps one. */
@RunWith(RobolectricTestRunner.class)
public class DrawFeedExample {
    @Test
    public void run() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        // The ad server's part: what the stand-in SDK answers for this slot.
        NativeUnifiedAD.serve("1001" , new NativeUnifiedADData(1 , "Summer sale" , "Everything half price" , "" , "" , null , false) ,
                new NativeUnifiedADData(3 , "Puzzle game" , "Three pictures of it" , "" , "" , Arrays.asList("" , "" , "") , true));
        List<View> views = new ArrayList<>();
        AdRequest request = new AdRequest(new AdRequest.AdListener() {
            public void onFail(String error) { System.out.println("onFail: " + error); }
            public void getView(View view) {
                views.add(view);
                // Each ad fills either the single-image ids or the three-image ids, and the tests
                // expect the other pair to be blank, so joining both prints whichever is filled.
                System.out.println("getView: " + text(view , R.id.text_title) + text(view , R.id.native_3img_title) + " / "
                        + text(view , R.id.text_desc) + text(view , R.id.native_3img_desc) + " / button " + ((Button) view.findViewById(R.id.btn_download)).getText());
            }
            public void onClicked() { System.out.println("onClicked"); }
            public void onRenderSuccess() { System.out.println("onRenderSuccess"); }
            public void onRenderFail() { System.out.println("onRenderFail"); }
            public void onVideoStart() { System.out.println("onVideoStart"); }
            public void onVideoPause() { System.out.println("onVideoPause"); }
            public void onVideoResume() { System.out.println("onVideoResume"); }
            public void onVideoCompleted() { System.out.println("onVideoCompleted"); }
        } , container , 2 , "example");

        LoadingHelper.setLoading(activity , true);
        new DrawFeedLoader(1).load("" , "draw_feed" , "home" , activity , new AdConfig("1001" , true) , request ,
                () -> System.out.println("onFallback") , new ArrayList<>());
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("container children: " + container.getChildCount());

        System.out.println("tapping the first ad");
        ShadowLog.stream = System.out;
        views.get(0).findViewById(R.id.btn_download).performClick();
        ShadowLog.stream = null;
    }

    static String text(View view , int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
