/*
 * Binds rows of the user's task list, sharing state with MyTaskAdapter: its collapsed flag and its
 * visibleTasks, hiddenTasks and displayedTasks lists. A TaskResponse with isAddCollapse becomes
 * the expand/collapse row. Anything else becomes a task row with icon, title, subtitle, a status
 * label with icon, and a hide-or-restore action in a swipe menu. Both listeners that change the
 * list follow the same order: update the adapter state, call rebuildList, then pass displayedTasks
 * to setList. inflate must run before bind, because bindTask uses the view fields it fills.
 */
package com.elsavia.giftdaily.task.item;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bd.aide.lib.view.imageview.SmartImageView;

import com.elsavia.giftdaily.ApiHelper;
import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsResponse;
import com.elsavia.giftdaily.abs.ListItemController;
import com.elsavia.giftdaily.net.ResponseCallback;
import com.elsavia.giftdaily.net.ServerResponse;
import com.elsavia.giftdaily.task.TaskDetailActivity;
import com.elsavia.giftdaily.task.action.TaskHiddenAction;
import com.elsavia.giftdaily.task.adapter.MyTaskAdapter;
import com.elsavia.giftdaily.task.model.TaskDisplayStatus;
import com.elsavia.giftdaily.task.response.TaskResponse;
import com.elsavia.giftdaily.view.SwipeMenuView;

public class MyTaskItem implements ListItemController {

    /**
     * Owner of the shared collapsed flag and task lists that the listeners below change.
     */
    private MyTaskAdapter listAdapter;
    private View rootView;
    private SmartImageView icon;
    private TextView titleView;
    private TextView descView;
    private TextView functionView;
    private View contentLayout;
    private SwipeMenuView swipeMenu;
    private TextView actionView;

    /**
     * Collapse-row half of the layout, with upLayout as the task-row half; bindTask leaves exactly
     * one of them visible.
     */
    private View expandLayout;
    private View upLayout;
    private ImageView arrowIcon;

    public MyTaskItem(MyTaskAdapter adapter) {
        this.listAdapter = adapter;
    }

    public void bindTask(Context context, TaskResponse response, View contentView) {
        // Both halves are hidden first so a reused row shows only the half chosen below.
        expandLayout.setVisibility(View.GONE);
        upLayout.setVisibility(View.GONE);
        if (response.isAddCollapse) {
            expandLayout.setVisibility(View.VISIBLE);
            expandLayout.setOnClickListener(new ExpandToggleListener());
            // The arrow points down while the adapter is collapsed and up while it is expanded;
            // ExpandToggleListener updates it again after a click.
            arrowIcon.setImageResource(listAdapter.collapsed ? R.drawable.ico_arrowd : R.drawable.ico_arrow_up);
        } else {
            upLayout.setVisibility(View.VISIBLE);
            icon.displayImageWithListener(response.cover,
            		R.drawable.ico_loading,R.drawable.ico_loading,null);
            titleView.setText(response.name);
            descView.setText(response.subtitle);
            Drawable drawable;
            // Each status sets its label and a top compound drawable. setBounds is needed because
            // setCompoundDrawables draws with the drawable's own bounds, which are empty until
            // set. TIMEOUT and URGED reuse the review icon with their own labels.
            switch (TaskDisplayStatus.fromStatusCode(response.userTaskStatus)) {
                case OBTAIN:
                    functionView.setText(R.string.task_obtain);
                    drawable = context.getResources().getDrawable(R.drawable.task_receive);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    functionView.setCompoundDrawables(null, drawable, null, null);
                    break;
                case PROGRESSING:
                    functionView.setText(R.string.task_in_progress);
                    drawable = context.getResources().getDrawable(R.drawable.task_progress);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    functionView.setCompoundDrawables(null, drawable, null, null);
                    break;
                case REVIEWING:
                    functionView.setText(R.string.task_review);
                    drawable = context.getResources().getDrawable(R.drawable.task_review);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    functionView.setCompoundDrawables(null, drawable, null, null);
                    break;
                case TIMEOUT:
                    functionView.setText(R.string.task_timeout);
                    drawable = context.getResources().getDrawable(R.drawable.task_review);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    functionView.setCompoundDrawables(null, drawable, null, null);
                    break;
                case URGED:
                    functionView.setText(R.string.task_urged);
                    drawable = context.getResources().getDrawable(R.drawable.task_review);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    functionView.setCompoundDrawables(null, drawable, null, null);
                    break;
                case REVIEW_REJECT:
                    functionView.setText(R.string.task_review_reject);
                    drawable = context.getResources().getDrawable(R.drawable.task_reject);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    functionView.setCompoundDrawables(null, drawable, null, null);
                    break;
                case FINISHED:
                    functionView.setText(R.string.task_finished);
                    drawable = context.getResources().getDrawable(R.drawable.task_finished);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    functionView.setCompoundDrawables(null, drawable, null, null);
                    break;
                case EXPIRED:
                    functionView.setText(R.string.task_expired);
                    drawable = context.getResources().getDrawable(R.drawable.task_expired);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    functionView.setCompoundDrawables(null, drawable, null, null);
                    break;
            }

            // hiddenStatus 0 shows the first label and any other value the two-line label,
            // matching the direction HiddenToggleListener will move the task.
            actionView.setText(response.hiddenStatus == 0 ? "放弃" : "继续\n活动");
            // Listeners are recreated on every bind so a reused row acts on its current task;
            // unbind clears them.
            contentLayout.setOnClickListener(new OpenDetailListener(context, response));
            actionView.setOnClickListener(
                    new HiddenToggleListener(context, response, contentView));
        }
    }


    @Override
    public void bind(Context context, Object object, View contentView) {
        TaskResponse response = (TaskResponse) object;
        bindTask(context, response, contentView);
    }

    @Override
    public View inflate(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.adapter_my_task_item_layout, null);
        icon = (SmartImageView) rootView.findViewById(R.id.task_icon);
        titleView = (TextView) rootView.findViewById(R.id.task_title);
        descView = (TextView) rootView.findViewById(R.id.task_desc);
        functionView = (TextView) rootView.findViewById(R.id.function);
        contentLayout = rootView.findViewById(R.id.content_layout);
        actionView = (TextView) rootView.findViewById(R.id.action);
        swipeMenu = (SwipeMenuView) rootView.findViewById(R.id.swipe_menu);
        expandLayout = rootView.findViewById(R.id.expand_collapse);
        upLayout = rootView.findViewById(R.id.up_layout);
        arrowIcon = (ImageView) rootView.findViewById(R.id.arrow_iv);
        return rootView;
    }

    @Override
    public void unbind(Context context, View contentView) {
        // Only the task-row listeners are cleared; the next bind sets them again.
        contentLayout.setOnClickListener(null);
        actionView.setOnClickListener(null);
    }


    private class ExpandToggleListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The shared flag is flipped before rebuilding, because rebuildList produces
            // displayedTasks from the adapter's state. setList then shows that list, and
            // scrollListByOne is called last, once the new list is in place.
            listAdapter.collapsed = !listAdapter.collapsed;
            arrowIcon.setImageResource(listAdapter.collapsed ? R.drawable.ico_arrowd : R.drawable.ico_arrow_up);
            listAdapter.rebuildList();
            listAdapter.setList(listAdapter.displayedTasks);
            listAdapter.scrollListByOne();

        }
    }

    private class HiddenToggleListener implements View.OnClickListener {
        private Context context;
        private TaskResponse task;
        private View itemView;

        /**
         * Captures the task from this bind, so a click changes that object's hiddenStatus and
         * moves that same object between the adapter's lists.
         */
        public HiddenToggleListener(Context context, TaskResponse task, View contentView) {
            this.context = context;
            this.task = task;
            this.itemView = contentView;
        }

        @Override
        public void onClick(View v) {
            // A visible task (hiddenStatus 0) is set to 1 and moved from visibleTasks to
            // hiddenTasks; any other value is reset to 0 and the task moved back.
            if (task.hiddenStatus == 0) {
                task.hiddenStatus = 1;
                listAdapter.visibleTasks.remove(task);
                listAdapter.hiddenTasks.add(task);
            } else {
                task.hiddenStatus = 0;
                listAdapter.visibleTasks.add(task);
                listAdapter.hiddenTasks.remove(task);
            }
            // Closes the open swipe menu, then rebuilds and shows the list from the updated sets.
            swipeMenu.closeMenu();
            listAdapter.rebuildList();
            listAdapter.setList(listAdapter.displayedTasks);
            // The server is told after the local change, and the same TaskHiddenAction with taskId
            // is sent in both directions. This callback overrides only onSuccess, with an empty
            // body, so nothing here changes the lists back whatever the reply.
            ApiHelper.request(context,
                    TaskHiddenAction.newInstance(task.taskId),
                    new ResponseCallback<AbsResponse>() {
                        @Override
                        public void onSuccess(AbsResponse response, ServerResponse serverResponse) {

                        }
                    });
        }
    }

    private class OpenDetailListener implements View.OnClickListener {
        private Context context;
        private TaskResponse task;

        public OpenDetailListener(Context context, TaskResponse task) {
            this.context = context;
            this.task = task;
        }

        @Override
        public void onClick(View v) {
            // Opens the detail screen for the task captured at bind time.
            TaskDetailActivity.launch(context, task.taskId);
        }
    }
}
