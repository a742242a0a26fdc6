package com.elsavia.giftdaily.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.elsavia.giftdaily.OnScreen;
import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.SignIn;
import com.elsavia.giftdaily.StandInServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The task centre and what it opens: task detail with a screenshot upload, my tasks, novice tasks, daily sign-in. */
@RunWith(RobolectricTestRunner.class)
public class TaskJobsTest {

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
                OnScreen.intentFrom(c -> TaskMainActivity.launch(c))).setup().get();
        StandInServer.waitFor(() -> OnScreen.shows(centre, "试玩剑侠三分钟") && OnScreen.shows(centre, "下载萌宠乐园"));
        return centre;
    }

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
        final MyTaskActivity mine = clickThrough(centre, R.id.my_task_layout, MyTaskActivity.class);
        StandInServer.waitFor(() -> OnScreen.shows(mine, "我的任务一") && OnScreen.shows(mine, "我的任务二"));
    }

    @Test
    public void noviceTasksFromTheTaskCentre() throws Exception {
        TaskMainActivity centre = taskCentre();
        backend.write("apimy.portal.example/1006.json", "{\"list\":[{\"taskId\":92,\"name\":\"完善个人资料\",\"userTaskStatus\":1},"
                + "{\"taskId\":93,\"name\":\"绑定手机\",\"userTaskStatus\":1}],\"pagination\":{\"page\":1,\"pageSize\":10,\"totalCount\":2}}");
        final NoviceTaskActivity novice = clickThrough(centre, R.id.novice_task_layout, NoviceTaskActivity.class);
        StandInServer.waitFor(() -> OnScreen.shows(novice, "完善个人资料") && OnScreen.shows(novice, "绑定手机"));
    }

    @Test
    public void signInForTheDay() throws Exception {
        SignIn.asPlayer(backend, "13800000000");
        backend.write("apimy.portal.example/1004.json", "{\"list\":[{\"taskId\":94,\"name\":\"每日分享\"},{\"taskId\":95,\"name\":\"每日评论\"}],"
                + "\"dailySign\":{\"taskId\":77,\"repeatDays\":7,\"completeNum\":0,\"cycleLimit\":7,\"isBound\":1,\"rewards\":{\"狗粮\":2}},"
                + "\"todayGrowth\":10,\"pagination\":{\"page\":1,\"pageSize\":10,\"totalCount\":2}}");
        final DailyTaskListActivity daily = Robolectric.buildActivity(DailyTaskListActivity.class,
                OnScreen.intentFrom(c -> DailyTaskListActivity.launch(c))).setup().get();
        StandInServer.waitFor(() -> OnScreen.shows(daily, daily.getString(R.string.task_sign_in)));

        backend.write("apimy.portal.example/2006.json", "{\"code\":0,\"rewardDescription\":{\"狗粮\":2}}");
        backend.write("apimy.portal.example/1004.json", "{\"list\":[{\"taskId\":94,\"name\":\"每日分享\"},{\"taskId\":95,\"name\":\"每日评论\"}],"
                + "\"dailySign\":{\"taskId\":77,\"repeatDays\":7,\"completeNum\":1,\"cycleLimit\":7,\"isBound\":1,\"rewards\":{\"狗粮\":2}},"
                + "\"todayGrowth\":10,\"pagination\":{\"page\":1,\"pageSize\":10,\"totalCount\":2}}");
        daily.findViewById(R.id.tv_siginin).performClick();
        StandInServer.waitFor(() -> daily.findViewById(R.id.tv_siginin).isSelected());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(daily.getString(R.string.task_receive_result)));
    }
}
