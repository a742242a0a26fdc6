/*
 * Sends real app actions through ApiHelper and checks what reaches ResponseCallback. Covered
 * cases: the parsed response type on success, the ErrorCode and envelope text on a header result
 * code, INVALID_ACTION when no answer file exists, NETWORK_ERROR with the server stopped, and no
 * callback at all once the request's tag is passed to ApiHelper.setHeaders. Recorder logs each
 * callback in order, so tests can assert that onSuccess or onError comes before onFinish. Tests
 * block until the finish entry appears before asserting.
 */
package com.elsavia.giftdaily.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.elsavia.giftdaily.ApiHelper;
import com.elsavia.giftdaily.StandInServer;
import com.elsavia.giftdaily.abs.AbsResponse;
import com.elsavia.giftdaily.game.action.GameTagListAction;
import com.elsavia.giftdaily.game.response.GameLabelListResponse;
import com.elsavia.giftdaily.home.action.HotKeyAction;
import com.elsavia.giftdaily.home.response.HotkeyListResponse;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Requests go through ApiHelper as the app sends them; the stand-in answers from the test's files. */
@RunWith(RobolectricTestRunner.class)
public class ApiTaskTest {

    @Rule
    public StandInServer backend = new StandInServer();

    private final Context context = RuntimeEnvironment.getApplication();

    /** Records what the callback got, in order. */
    static class Recorder<T extends AbsResponse> extends ResponseCallback<T> {
        /**
         * Callback names in arrival order; tests compare its toString, such as "[success,
         * finish]".
         */
        final List<String> calls = new ArrayList<>();
        /**
         * Last response object passed to onSuccess or onError; stays null when the error path
         * hands over none.
         */
        T data;
        /**
         * Set only by onError, so it stays null after a success.
         */
        ErrorCode code;

        @Override
        public void onSuccess(T data, ServerResponse response) {
            this.data = data;
            calls.add("success");
        }

        @Override
        public void onError(T data, ServerResponse response, ErrorCode code) {
            this.data = data;
            this.code = code;
            calls.add("error");
        }

        @Override
        public void onFinish(EncryptedRequest request, ServerResponse response) {
            calls.add("finish");
        }
    }

    static class HotkeyRecorder extends Recorder<HotkeyListResponse> {
    }

    static class LabelRecorder extends Recorder<GameLabelListResponse> {
    }

    /**
     * Waits until onFinish has run; success or error is recorded before it, so the assertions see
     * both entries.
     */
    private static void await(final Recorder<?> recorder) throws InterruptedException {
        StandInServer.waitFor(() -> recorder.calls.contains("finish"));
    }

    @Test
    public void postAnswerIsParsedIntoTheResponseType() throws Exception {
        backend.write("4022.json", "{\"list\":[{\"title\":\"王者礼包\",\"type\":1},{\"title\":\"新游预约\",\"type\":2}]}");
        HotkeyRecorder recorder = new HotkeyRecorder();
        ApiHelper.request(context, HotKeyAction.newInstance(), recorder);
        await(recorder);

        assertEquals("[success, finish]", recorder.calls.toString());
        assertEquals(2, recorder.data.list.size());
        assertEquals("王者礼包", recorder.data.list.get(0).title);
    }

    @Test
    public void headerResultCodeReachesOnErrorWithTheEnvelopeText() throws Exception {
        // Result 20000 in the envelope maps to ErrorCode.PLEASE_LOGIN, and the error text is still
        // parsed into the response's error field.
        backend.write("4022.json", "{\"result\":20000,\"error\":\"请先登录再领取\"}");
        HotkeyRecorder recorder = new HotkeyRecorder();
        ApiHelper.request(context, HotKeyAction.newInstance(), recorder);
        await(recorder);

        assertEquals("[error, finish]", recorder.calls.toString());
        assertEquals(ErrorCode.PLEASE_LOGIN, recorder.code);
        assertEquals("请先登录再领取", recorder.data.error);
    }

    @Test
    public void actionWithoutAnswerIsReportedAsInvalidAction() throws Exception {
        // No 4022.json is written, so the request for this action has no answer and ends as
        // INVALID_ACTION.
        HotkeyRecorder recorder = new HotkeyRecorder();
        ApiHelper.request(context, HotKeyAction.newInstance(), recorder);
        await(recorder);

        assertEquals("[error, finish]", recorder.calls.toString());
        assertEquals(ErrorCode.INVALID_ACTION, recorder.code);
        // the stand-in's header carries no envelope, so there is no response object
        assertNull(recorder.data);
    }

    @Test
    public void noServerEndsInNetworkErrorAfterTheRetries() throws Exception {
        // With the server stopped, the request fails at the network level, and the callback
        // reports NETWORK_ERROR with no data.
        backend.stop();
        HotkeyRecorder recorder = new HotkeyRecorder();
        ApiHelper.request(context, HotKeyAction.newInstance(), recorder);
        await(recorder);

        assertEquals("[error, finish]", recorder.calls.toString());
        assertEquals(ErrorCode.NETWORK_ERROR, recorder.code);
        assertNull(recorder.data);
    }

    @Test
    public void getRouteReadsAGzipAnswer() throws Exception {
        backend.write("2050.json", "{\"game_list\":[{\"game_id\":7,\"title\":\"王者荣耀\"}]}");
        LabelRecorder recorder = new LabelRecorder();
        // This route goes through requestBackground and is answered from 2050.json; the parsed
        // games list must hold exactly the one entry.
        ApiHelper.requestBackground(context, GameTagListAction.newInstance("rpg", 1, 1), recorder);
        await(recorder);

        assertEquals("[success, finish]", recorder.calls.toString());
        assertNotNull(recorder.data.games);
        assertEquals(1, recorder.data.games.size());
        assertEquals("王者荣耀", recorder.data.games.get(0).title);
    }

    @Test
    public void cancelledRequestGetsNoCallback() throws Exception {
        backend.write("4022.json", "{\"list\":[]}");
        HotkeyRecorder recorder = new HotkeyRecorder();
        // The returned tag identifies the request; passing it straight to setHeaders must keep
        // every callback from running.
        String tag = ApiHelper.request(context, HotKeyAction.newInstance(), recorder);
        ApiHelper.setHeaders(tag);
        // About half a second of sleeps, idling the main looper each time, so any callback posted
        // there would have run before the checks.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(recorder.calls.contains("finish"));
        assertEquals(0, recorder.calls.size());
    }
}
