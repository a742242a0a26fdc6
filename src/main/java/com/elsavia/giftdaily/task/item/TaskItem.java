/*
 * Binds a plain task row: inflate finds the icon, title and subtitle views, and bind casts the
 * item to TaskResponse and fills them. Clicking the row opens TaskDetailActivity for that task's
 * taskId.
 */
package com.elsavia.giftdaily.task.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.bd.aide.lib.view.imageview.SmartImageView;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.ListItemController;
import com.elsavia.giftdaily.task.TaskDetailActivity;
import com.elsavia.giftdaily.task.response.TaskResponse;

public class TaskItem implements ListItemController {

    private SmartImageView icon;
    private TextView titleView;
    private TextView descView;

    public void bindTask(Context context, TaskResponse response, View contentView) {
    	icon.displayImageWithListener(response.cover,
    			R.drawable.ico_loading,R.drawable.ico_loading,null);
        titleView.setText(response.name);
        descView.setText(response.subtitle);

        // A new listener is set on every bind, so a reused row opens the task it currently shows.
        contentView.setOnClickListener(new TaskDetailClickListener(context, response));
    }

    @Override
    public void bind(Context context, Object object, View contentView) {
        TaskResponse response = (TaskResponse) object;
        bindTask(context, response, contentView);
    }

    @Override
    public View inflate(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.adapter_task_list_item_layout, null);
        icon = (SmartImageView) rootView.findViewById(R.id.task_icon);
        titleView = (TextView) rootView.findViewById(R.id.task_title);
        descView = (TextView) rootView.findViewById(R.id.task_desc);
        return rootView;
    }

    /**
     * Nothing is cleared here; the row keeps its listener until the next bind replaces it.
     */
    @Override
    public void unbind(Context context, View contentView) {
    }

    /**
     * Captures the context and task at bind time; the click uses only taskId.
     */
    private class TaskDetailClickListener implements View.OnClickListener {
        private Context context;
        private TaskResponse task;

        public TaskDetailClickListener(Context context, TaskResponse task) {
            this.context = context;
            this.task = task;
        }

        @Override
        public void onClick(View v) {
            TaskDetailActivity.launch(context, task.taskId);
        }
    }
}
