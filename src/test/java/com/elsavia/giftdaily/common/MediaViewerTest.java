/*
 * Opens the image viewer and the playback screen through their own start methods, building each
 * from the intent recorded on a throwaway caller. The viewer is checked for its starting index,
 * its title counter and its back button. Playback is run twice against different 2052 responses:
 * once it reaches the playing state, and once it finishes with an error toast.
 */
package com.elsavia.giftdaily.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.StandInServer;
import com.elsavia.giftdaily.video.PlaybackActivity;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/** The image viewer and the video playback screen, opened as their callers open them. */
@RunWith(RobolectricTestRunner.class)
public class MediaViewerTest {

    @Rule
    public StandInServer backend = new StandInServer();

    @Test
    public void imageViewerPagesThroughTheImagesFromTheOneTapped() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Index 1 selects the second of three images, and the title shows it one-based as 2, the
        // slash string, then 3.
        ImageViewerActivity.start(caller, new ArrayList<>(Arrays.asList(
                "http://img.example/1.png", "http://img.example/2.png", "http://img.example/3.png")), 1);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        ImageViewerActivity viewer = Robolectric.buildActivity(ImageViewerActivity.class, intent).setup().get();
        TextView title = viewer.findViewById(R.id.head_title);
        ViewPager pager = viewer.findViewById(R.id.image_view_pager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2" + viewer.getString(R.string.slash) + "3", title.getText().toString());

        // Moving the pager updates the title through its page change, so index 2 reads as 3 of 3.
        pager.setCurrentItem(2);
        assertEquals("3" + viewer.getString(R.string.slash) + "3", title.getText().toString());
        viewer.findViewById(R.id.head_back_btn).performClick();
        assertTrue(viewer.isFinishing());
    }

    private static PlaybackActivity play() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The "v9" id passed here must appear in the 2052 request, as checked after playback
        // starts.
        PlaybackActivity.start(caller, 901, "v9", "演示视频");
        return Robolectric.buildActivity(PlaybackActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
    }

    @Test
    public void playbackPlaysTheVideoTheServerNamesOrClosesOnAnError() throws Exception {
        backend.write("2052.json", "{\"video_info\":{\"m3u8_url\":\"http://video.example/v9.m3u8\",\"mp4_url\":\"http://video.example/v9.mp4\"}}");
        final PlaybackActivity playback = play();
        final StandardGSYVideoPlayer player = playback.findViewById(R.id.video_player);
        // Reaching the playing state shows that the video address from the 2052 response was
        // handed to the player.
        StandInServer.waitFor(() -> player.getCurrentState() == GSYVideoPlayer.CURRENT_STATE_PLAYING);
        assertTrue(backend.received().stream().anyMatch(r -> r.startsWith("2052 ") && r.contains("v9")));

        // The same response name is overwritten, so the second screen reads the error body.
        backend.write("2052.json", "{\"result\":20005,\"error\":\"视频不存在\"}");
        final PlaybackActivity failed = play();
        // On the error the screen finishes on its own and shows the video error string rather than
        // the server's text.
        StandInServer.waitFor(failed::isFinishing);
        assertEquals(failed.getString(R.string.video_error), ShadowToast.getTextOfLatestToast());
    }
}
