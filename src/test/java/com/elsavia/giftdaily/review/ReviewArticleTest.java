/*
 * Opens ReviewActivity through its own start method, as a caller would, and checks how the 4024
 * answer is laid out. The title comes from secondTitle, the introduction fills desc, and each
 * content entry becomes one view in answer order. Phone.prepare and the answer both come before
 * the screen is built, because setup() creates it straight away.
 */
package com.elsavia.giftdaily.review;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elsavia.giftdaily.Phone;
import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.Screen;
import com.elsavia.giftdaily.StandInServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A review article (ReviewAction 4024) opened as the home page's evaluation card opens it. */
@RunWith(RobolectricTestRunner.class)
public class ReviewArticleTest {

    @Rule
    public StandInServer backend = new StandInServer();

    @Test
    public void articleShowsItsTitleAndBlocksInOrder() throws Exception {
        Phone.prepare();
        backend.write("4024.json", "{\"id\":88,\"title\":\"评测\",\"secondTitle\":\"仙侠传\\n深度评测\",\"introduction\":\"画面与玩法全解析\","
                + "\"content\":[{\"type\":1,\"content\":\"第一章：画面\"},{\"type\":2,\"content\":\"img/a.png\",\"title\":\"截图\"},"
                + "{\"type\":5,\"content\":\"第二章：玩法\"},{\"type\":4,\"game_id\":11,\"title\":\"仙侠传\",\"text\":\"角色扮演\","
                + "\"down_url\":\"http://dl.example/xxz.apk\",\"package\":\"com.example.xxz\",\"yy_status\":[]},"
                + "{\"type\":4,\"game_id\":12,\"title\":\"赛车王\",\"text\":\"竞速\",\"down_url\":\"http://dl.example/scw.apk\","
                + "\"package\":\"com.example.scw\",\"yy_status\":[]}]}");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Article id 88 matches the answer's id; start fills the Intent that the next line takes
        // from the caller's shadow.
        ReviewActivity.start(caller, 88, 120, 320, 180, "img/cover.png");
        ReviewActivity review = Robolectric.buildActivity(ReviewActivity.class, shadowOf(caller).getNextStartedActivity())
                .setup().get();
        TextView title = review.findViewById(R.id.head_title);
        // secondTitle holds a line break, yet the title shown is the two parts joined with no
        // break between them.
        StandInServer.waitFor(() -> "仙侠传深度评测".contentEquals(title.getText()));
        assertEquals("画面与玩法全解析", ((TextView) review.findViewById(R.id.desc)).getText().toString());
        ViewGroup blocks = review.findViewById(R.id.content_container);
        // Five content entries give five children; type 1 yields a TextReviewView at 0, type 2 an
        // ImageReviewView at 1, and the first type 4 a GameReviewView at 3.
        assertEquals(5, blocks.getChildCount());
        assertTrue(blocks.getChildAt(0) instanceof TextReviewView);
        assertTrue(blocks.getChildAt(1) instanceof ImageReviewView);
        assertTrue(blocks.getChildAt(3) instanceof GameReviewView);
        String shown = Screen.text(blocks);
        // Comparing positions in the joined text checks that the two chapter headings keep answer
        // order; the text is the failure message.
        assertTrue(shown, shown.indexOf("第一章：画面") < shown.indexOf("第二章：玩法"));
        assertTrue(shown, shown.contains("仙侠传") && shown.contains("赛车王"));
    }
}
