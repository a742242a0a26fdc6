/*
 * Binds update entries for installed games to rows that show the old and new version, the download
 * size, the changelog, and either an upgrade button or live download progress. Each bind looks for
 * an existing download task, first on the row's GameDownloadController and then in the download
 * database by URL, and chooses between the upgrade button and the progress layout. ignoreFlag
 * switches every row between ignore and cancel-ignore mode. Ignore clicks go to the hosting
 * Context, which must implement IgnoreListener.
 */
package com.elsavia.giftdaily.downloader.adapter;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.bd.aide.lib.util.NetworkUtils;
import cn.bd.aide.lib.util.PackageUtils;
import cn.bd.aide.lib.view.imageview.SmartImageView;

import com.elsavia.giftdaily.PrefsCache;
import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.database.DownloadInfoDao;
import com.elsavia.giftdaily.downloader.DownloadTaskManager;
import com.elsavia.giftdaily.downloader.item.DownloadItem;
import com.elsavia.giftdaily.downloader.item.DownloadTask;
import com.elsavia.giftdaily.home.item.GameDownloadController;
import com.elsavia.giftdaily.home.response.HomeRelationInfo;
import com.elsavia.giftdaily.utils.FileSizeFormatter;
import com.elsavia.giftdaily.utils.ImageUrlUtils;
import com.elsavia.giftdaily.view.ExpandableTextView;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadUpdateAdapter extends RecyclerView.Adapter {

    List<HomeRelationInfo> items = new ArrayList<HomeRelationInfo>();
    IgnoreListener listener;
    Context context;
    /**
     * 0 makes every row show the ignore-update text with updateLayout visible; any other value
     * shows the cancel text and makes updateLayout invisible.
     */
    int ignoreFlag;
    /**
     * Passed with each row's position into the changelog view, so per-position state is held by
     * the adapter and not by views that get recycled.
     */
    SparseBooleanArray checkedItems;

    public DownloadUpdateAdapter(Context context, List<HomeRelationInfo> items, int ignore) {
        super();
        // The caller's list is kept by reference, so getItemCount() reports its current size.
        this.items = items;
        this.context = context;
        this.ignoreFlag = ignore;
        // The cast runs at construction, so a Context that does not implement IgnoreListener
        // throws ClassCastException there.
        this.listener = (IgnoreListener) context;
        checkedItems=new SparseBooleanArray();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        UpdateViewHolder holder = (UpdateViewHolder) viewHolder;
        bindHolder(holder, position);
    }

    public void bindHolder(UpdateViewHolder holder, int position) {
        final HomeRelationInfo info = items.get(position);
        holder.nameView.setText(info.title);
        holder.icon.setImageUrl(ImageUrlUtils.getQuarterWidthImageUrl(context, info.icon));
        // Cleared first, so a row whose entry has no androidDown shows no size left over from an
        // earlier bind.
        holder.sizeView.setText("");
        if (info.androidDown != null) {
            holder.sizeView.setText(FileSizeFormatter.formatSize(info.androidDown.fileSize));
            holder.newVersionView.setText(info.androidDown.version_name);
            PackageInfo packageInfo = PackageUtils.getPackageInfo(context, info.androidDown.packageName);
            // The old version is struck through only when the package is installed on the device.
            if (packageInfo != null) {
                holder.oldVersionView.setText(packageInfo.versionName);
                holder.oldVersionView.getPaint().setAntiAlias(true);
                holder.oldVersionView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            }
        }

        // Animation is switched off before new text is set.
        holder.contentView.setBtnAnimating(false); //取消动画
        if (info.game_up_content != null) {
            holder.contentView.setDataWithState(info.game_up_content.content,checkedItems,position);
        }

        holder.progressBinder.bindRelation(info);
        DownloadTask task = holder.progressBinder.downloadInfo;
        // The controller's own task takes precedence; the database lookup by download URL is used
        // only when the controller has none.
        if (task == null && info.androidDown != null) {
            task = DownloadInfoDao.getInstance().queryByUrl(context, info.androidDown.downUrl);
        }
        // A task whose status field is 1 is treated like no task, and the upgrade button is shown.
        if (task != null && task.status != 1) {
            holder.upgradeButton.setVisibility(View.GONE);
            holder.downloadLayout.setVisibility(View.VISIBLE);

            holder.progressBinder.downloadInfo = task;
            holder.progressBinder.dispatchTaskState(info.androidDown.downUrl);
            byte status =
                FileDownloader.getImpl().getStatus(task.id, task.path);
            // Only the completed status changes the row further: if the downloaded file is still
            // on disk the row offers install, and otherwise it shows the pending state with zero
            // bytes.
            switch (status) {
                case FileDownloadStatus.completed: { // completed
                    if (new File(task.path).exists()) {
                        holder.progressBinder.showInstallState();
                    } else {
                        holder.progressBinder.showPendingState(status, 0L, 0L);
                    }
                    break;
                }
            }
        } else {
            holder.upgradeButton.setVisibility(View.VISIBLE);
            holder.downloadLayout.setVisibility(View.GONE);
            holder.upgradeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DownloadItem item = DownloadItem.fromHomeRelation(info, info.androidDown);
                    // With Wi-Fi-only set and no Wi-Fi, the record is saved to wait for Wi-Fi.
                    if (!NetworkUtils.isWifi(context) && PrefsCache.isWifiOnly()) {
                        DownloadTaskManager.enqueueDownloadMobile(context, item);
                    } else {
                        DownloadTaskManager.enqueueDownload(context, item);
                    }
                    // Rebinding all rows makes this row run the task lookup again, and it switches
                    // to the progress layout once a task record exists.
                    notifyDataSetChanged();
                }
            });
        }

        holder.updateLayout.setVisibility((ignoreFlag==0?View.VISIBLE:View.INVISIBLE));// 忽略更新还是 取消忽略更新
        holder.ignoreButton.setText(ignoreFlag==0? context.getString(R.string.ignore_update):context.getString(R.string.ignore_update_cancel));
        holder.ignoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener receives the current flag together with the entry, so it can tell
                // an ignore click from a cancel-ignore click.
                listener.onIgnore(ignoreFlag, info);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public UpdateViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_download_update_item_layout, parent, false);
        UpdateViewHolder vh = new UpdateViewHolder(view);
        return vh;
    }

    public interface IgnoreListener {
        public void onIgnore(int ignore, HomeRelationInfo info); //ignore ==0 忽略更新
    }

    class UpdateViewHolder extends RecyclerView.ViewHolder {
        TextView upgradeButton;
        SmartImageView icon;
        TextView oldVersionView;
        TextView newVersionView;
        TextView sizeView;
        TextView nameView;
        TextView ignoreButton;
        ExpandableTextView contentView;
        View downloadLayout;
        View updateLayout;
        GameDownloadController progressBinder;

        public UpdateViewHolder(View view) {
            super(view);
            icon = (SmartImageView) view.findViewById(R.id.iv_icon);
            nameView = (TextView) view.findViewById(R.id.tv_name);
            oldVersionView = (TextView) view.findViewById(R.id.tv_old_v);
            newVersionView = (TextView) view.findViewById(R.id.tv_new_v);
            sizeView = (TextView) view.findViewById(R.id.game_size);
            upgradeButton = (TextView) view.findViewById(R.id.tv_upgrade);
            ignoreButton=(TextView) view.findViewById(R.id.lose_upgrade);
            contentView = (ExpandableTextView) view.findViewById(R.id.tv_update_content);
            downloadLayout = (View) view.findViewById(R.id.ll_root_down_view);
            updateLayout = (View) view.findViewById(R.id.fl_update);
            // Each holder owns its own download controller, initialised against the row view so it
            // can find its progress widgets.
            progressBinder = new GameDownloadController();
            progressBinder.init(context, view);
        }
    }
}
