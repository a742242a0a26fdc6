/*
 * Opens AssistToolsActivity through its launch method with a two-tool list seeded for request 2050
 * and the second tool's file seeded under its download address. It waits for two data rows, checks
 * the second row, and taps that row's function button. The tap must show the task-added toast and
 * store a download record keyed by URL. The test then waits until FileDownloader reports the task
 * complete and checks the saved file's size.
 */
package com.elsavia.giftdaily.assist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import cn.bd.aide.lib.view.listview.DragListview;

import com.elsavia.giftdaily.Phone;
import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.Screen;
import com.elsavia.giftdaily.StandInServer;
import com.elsavia.giftdaily.database.DownloadInfoDao;
import com.elsavia.giftdaily.downloader.item.DownloadTask;
import com.liulishuo.filedownloader.FileDownloader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * The assist tools screen as the drawer's tools row opens it: the tool list (GameListAction 2050)
 * and a tool's download through FileDownloader's service, the stand-in serving the file.
 */
@RunWith(RobolectricTestRunner.class)
public class AssistToolsTest {

    @Rule
    public StandInServer backend = new StandInServer();

    /**
     * Builds one list entry whose download file and package name derive from id; tool(2, ...)
     * points at t2.apk, the file seeded in the test.
     */
    private static String tool(int id, String name) {
        return "{\"game_id\":" + id + ",\"title\":\"" + name + "\",\"description\":\"" + name + "说明\","
                + "\"game_content\":\"安装说明\",\"android_down\":{\"down_url\":\"http://dl.example/tools/t" + id
                + ".apk\",\"file_size\":12,\"package\":\"com.example.tool" + id + "\",\"file_type\":1}}";
    }

    @Test
    public void listsToolsAndATapOnDownloadFetchesTheTool() throws Exception {
        Phone.prepare();
        backend.write("2050.json", "{\"game_list\":[" + tool(1, "加速器") + "," + tool(2, "变速齿轮") + "],"
                + "\"pagination\":{\"page\":1,\"pageSize\":20,\"totalCount\":2}}");
        // The body is 11 characters long, which is the size asserted at the end; the listed
        // file_size of 12 is not checked.
        backend.write("dl.example/tools/t2.apk", "apk-bytes-2");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        AssistToolsActivity.launch(caller);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        AssistToolsActivity tools = Robolectric.buildActivity(AssistToolsActivity.class, intent).setup().get();

        final DragListview list = Screen.find(tools.findViewById(R.id.container), DragListview.class);
        StandInServer.waitFor(() -> list != null && list.getAdapter() != null
                && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2);
        // Idling lets the list lay out its rows, so getChildAt finds a view.
        shadowOf(Looper.getMainLooper()).idle();
        // Header count plus 1 is the adapter position of the second tool, and subtracting the
        // first visible position turns it into a child index; with one header and nothing
        // scrolled, that is child 2.
        View row = list.getChildAt(list.getHeaderViewsCount() + 1 - list.getFirstVisiblePosition());
        assertEquals("变速齿轮", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals(tools.getString(R.string.download), ((TextView) row.findViewById(R.id.progress_text)).getText().toString());

        row.findViewById(R.id.function).performClick();
        assertEquals(tools.getString(R.string.add_download_task_succeed), ShadowToast.getTextOfLatestToast());
        DownloadTask record = DownloadInfoDao.getInstance().queryByUrl(tools, "http://dl.example/tools/t2.apk");
        assertNotNull(record);
        // A status of -3 is FileDownloader's completed status, so the wait ends only after the
        // whole file is written.
        StandInServer.waitFor(() -> FileDownloader.getImpl().getStatus(record.id, record.path) == -3);
        assertEquals(11, new File(record.path).length());
    }
}
