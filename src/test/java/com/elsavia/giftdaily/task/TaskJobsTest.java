/*
 * Drives the task screens under Robolectric. Each screen is opened from the intent its own launch
 * method builds, as captured by Screen.intentFrom, and the answers come from the StandInServer
 * rule under a host path plus action number. taskCentre signs in and waits until both rows of
 * TASKS are shown, and the my-task and novice tests click through from it. The daily sign-in test
 * swaps the 1004 answer before its click, so the reload after signing sees the day as done. The
 * screenshot test chains three screens: the task detail, the upload screen, and an image selector
 * result fed back through the shadow.
 */
package com.elsavia.giftdaily.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elsavia.giftdaily.Screen;
import com.elsavia.giftdaily.Phone;
import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.SignIn;
import com.elsavia.giftdaily.StandInServer;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;

/** The task centre and what it opens: task detail with a screenshot upload, my tasks, novice tasks, daily sign-in. */
@RunWith(RobolectricTestRunner.class)
public class TaskJobsTest {

    /**
     * Two tasks, with a pagination total of 2 that matches the list size; taskCentre waits for
     * both names.
     */
    private static final String TASKS = "{\"list\":[{\"taskId\":88,\"name\":\"试玩剑侠三分钟\",\"subtitle\":\"截图上传\",\"userTaskStatus\":10},"
            + "{\"taskId\":89,\"name\":\"下载萌宠乐园\",\"subtitle\":\"下载安装\",\"userTaskStatus\":10}],"
            + "\"pagination\":{\"page\":1,\"pageSize\":10,\"totalCount\":2}}";

    @Rule
    public StandInServer backend = new StandInServer();

    /** The task centre as the app opens it, logged in; TaskListAction 1003 answers its list. */
    private TaskMainActivity taskCentre() throws Exception {
        SignIn.asPlayer(backend, "13800000000");
        backend.write("apimy.portal.example/1003.json", TASKS);
        final TaskMainActivity centre = Robolectric.buildActivity(TaskMainActivity.class,
                Screen.intentFrom(c -> TaskMainActivity.launch(c))).setup().get();
        StandInServer.waitFor(() -> Screen.shows(centre, "试玩剑侠三分钟") && Screen.shows(centre, "下载萌宠乐园"));
        return centre;
    }

    /**
     * Clicks a view, checks that the started intent names the expected screen, and builds that
     * screen from the same intent.
     */
    private static <T extends Activity> T clickThrough(Activity from, int id, Class<T> type) {
        from.findViewById(id).performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void myTasksFromTheTaskCentre() throws Exception {
        TaskMainActivity centre = taskCentre();
        backend.write("apimy.portal.example/2008.json", "{\"list\":[{\"taskId\":90,\"name\":\"我的任务一\",\"userTaskStatus\":20},"
                + "{\"taskId\":91,\"name\":\"我的任务二\",\"userTaskStatus\":60}],\"pagination\":{\"page\":1,\"pageSize\":10,\"totalCount\":2}}");
        // The 2012 answer supplies the credit total separately from the task list, and both must
        // be shown before the logout part starts.
        backend.write("2012.json", "{\"creditTotal\":520}");
        final MyTaskActivity mine = clickThrough(centre, R.id.my_task_layout, MyTaskActivity.class);
        StandInServer.waitFor(() -> Screen.shows(mine, "我的任务一") && Screen.shows(mine, "我的任务二")
                && "520".equals(((TextView) mine.findViewById(R.id.my_credit)).getText().toString()));

        // logged out elsewhere, then back on this screen: the old account's credit is gone
        SignIn.logOut();
        // Pausing and resuming through the instrumentation runs the screen's pause and resume path
        // again without recreating it, so the logged-out state has to be picked up on resume.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(mine);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(mine);
        // The whole credit row must be GONE, not just emptied, when no one is logged in.
        assertEquals(View.GONE, mine.findViewById(R.id.my_credit_layout).getVisibility());
    }

    @Test
    public void noviceTasksFromTheTaskCentre() throws Exception {
        TaskMainActivity centre = taskCentre();
        // This answer is written after the centre has loaded, so only the novice screen reads it.
        backend.write("apimy.portal.example/1006.json", "{\"list\":[{\"taskId\":92,\"name\":\"完善个人资料\",\"userTaskStatus\":1},"
                + "{\"taskId\":93,\"name\":\"绑定手机\",\"userTaskStatus\":1}],\"pagination\":{\"page\":1,\"pageSize\":10,\"totalCount\":2}}");
        final NoviceTaskActivity novice = clickThrough(centre, R.id.novice_task_layout, NoviceTaskActivity.class);
        StandInServer.waitFor(() -> Screen.shows(novice, "完善个人资料") && Screen.shows(novice, "绑定手机"));
    }

    @Test
    public void signInForTheDay() throws Exception {
        SignIn.asPlayer(backend, "13800000000");
        // With completeNum 0 the day is not yet signed, so the row shows the sign-in text.
        backend.write("apimy.portal.example/1004.json", "{\"list\":[{\"taskId\":94,\"name\":\"每日分享\"},{\"taskId\":95,\"name\":\"每日评论\"}],"
                + "\"dailySign\":{\"taskId\":77,\"repeatDays\":7,\"completeNum\":0,\"cycleLimit\":7,\"isBound\":1,\"rewards\":{\"狗粮\":2}},"
                + "\"todayGrowth\":10,\"pagination\":{\"page\":1,\"pageSize\":10,\"totalCount\":2}}");
        final DailyTaskListActivity daily = Robolectric.buildActivity(DailyTaskListActivity.class,
                Screen.intentFrom(c -> DailyTaskListActivity.launch(c))).setup().get();
        StandInServer.waitFor(() -> Screen.shows(daily, daily.getString(R.string.task_sign_in)));

        // Both answers are replaced before the click: 2006 for the sign-in, and a 1004 with
        // completeNum 1 that the screen must load afterwards to mark the button selected.
        backend.write("apimy.portal.example/2006.json", "{\"code\":0,\"rewardDescription\":{\"狗粮\":2}}");
        backend.write("apimy.portal.example/1004.json", "{\"list\":[{\"taskId\":94,\"name\":\"每日分享\"},{\"taskId\":95,\"name\":\"每日评论\"}],"
                + "\"dailySign\":{\"taskId\":77,\"repeatDays\":7,\"completeNum\":1,\"cycleLimit\":7,\"isBound\":1,\"rewards\":{\"狗粮\":2}},"
                + "\"todayGrowth\":10,\"pagination\":{\"page\":1,\"pageSize\":10,\"totalCount\":2}}");
        daily.findViewById(R.id.tv_siginin).performClick();
        StandInServer.waitFor(() -> daily.findViewById(R.id.tv_siginin).isSelected());
        // Only the prefix is compared, so whatever follows the receive-result text is not checked.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(daily.getString(R.string.task_receive_result)));
    }
    @Test
    public void aScreenshotTaskIsDoneByUploadingAPicture() throws Exception {
        Phone.prepare();
        SignIn.asPlayer(backend, "13800000000");
        // TaskStepAction 1002: a screenshot task (model 21) waiting for its picture (step 10).
        backend.write("apimy.portal.example/1002.json", "{\"taskId\":88,\"userTaskId\":501,\"name\":\"试玩剑侠三分钟\","
                + "\"rewards\":\"10狗粮\",\"model\":21,\"step\":10,\"url\":\"http://apimy.portal.example/task/88\"}");
        final TaskDetailActivity detail = Robolectric.buildActivity(TaskDetailActivity.class,
                Screen.intentFrom(c -> TaskDetailActivity.launch(c, 88))).setup().get();
        final TextView function = (TextView) detail.findViewById(R.id.function);
        // The function button turns into the upload action only after the 1002 answer with step 10
        // has been applied.
        StandInServer.waitFor(() -> detail.getString(R.string.task_upload_picture).equals(function.getText().toString()));
        function.performClick();
        ShadowActivity.IntentForResult toUpload = shadowOf(detail).getNextStartedActivityForResult();
        // visible() attaches the window so the cell layout can be measured, and the looper is
        // idled next so its pending layout and posted work run before the cells are read.
        final UploadPictureActivity upload = Robolectric.buildActivity(UploadPictureActivity.class, toUpload.intent)
                .setup().visible().get();

        // The adder cell opens the app's image selector; it hands back the picked picture.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup cells = (ViewGroup) upload.findViewById(R.id.auto_layout);
        // The last child of auto_layout is taken as the adder cell, since no picture has been
        // added yet.
        cells.getChildAt(cells.getChildCount() - 1).performClick();
        ShadowActivity.IntentForResult toSelector = shadowOf(upload).getNextStartedActivityForResult();
        // A real PNG copied from the app's drawables gives the upload an existing file to read.
        Path picture = Files.createTempFile("shot", ".png");
        Files.copy(Paths.get("src/main/res/drawable/ico_loading.png"), picture, StandardCopyOption.REPLACE_EXISTING);
        backend.write("apimy.portal.example/2005.json", "{\"fileName\":\"shot-1.png\"}");
        // The selector's reply is an outputList extra of file paths, here holding the single path
        // of the copied picture.
        shadowOf(upload).receiveResult(toSelector.intent, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("outputList", new ArrayList<>(Collections.singletonList(picture.toString()))));
        upload.findViewById(R.id.commit).performClick();
        // The commit click is repeated on each poll, so a click that comes before the picked
        // picture is handled does not stall the test; polling ends once the screen finishes.
        StandInServer.waitFor(() -> {
            upload.findViewById(R.id.commit).performClick();
            return upload.isFinishing();
        });
        // The upload hands back the stored name from the 2005 answer, not the local path.
        assertEquals("shot-1.png", shadowOf(upload).getResultIntent().getStringExtra("result"));

        // Committed (CommitTaskAction 2003), the task goes to review.
        backend.write("apimy.portal.example/2003.json", "{}");
        // Step 20 replaces step 10, so the reload after committing shows the task under review.
        backend.write("apimy.portal.example/1002.json", "{\"taskId\":88,\"userTaskId\":501,\"name\":\"试玩剑侠三分钟\","
                + "\"rewards\":\"10狗粮\",\"model\":21,\"step\":20,\"url\":\"http://apimy.portal.example/task/88\"}");
        // Feeding the upload's own result code and intent back to the detail screen is what sets
        // off the commit and the reload.
        shadowOf(detail).receiveResult(toUpload.intent, shadowOf(upload).getResultCode(), shadowOf(upload).getResultIntent());
        StandInServer.waitFor(() -> detail.getString(R.string.task_withdraw).equals(function.getText().toString()));
    }
}
