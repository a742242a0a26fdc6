/*
 * Builds and shows themed dialogs through a fluent builder: the DialogUtil setters store their
 * choices in one DialogView, and create asks that view to make a CustomDialog. DialogView picks
 * the theme and the frame layout by placement, sizes and anchors the window, then fills in the
 * title, a single button and a content panel. In the content panel a custom view takes priority
 * over a list built from plain items. ItemAdapter renders those items and marks one selected row.
 * Showing happens only on the main thread while the owning activity is not finishing; in any other
 * case, or on any error, show returns null.
 */
package com.elsavia.giftdaily.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Looper;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elsavia.giftdaily.R;

/**
 * 通用Dialog扩展 1. 封装了创建View的过程 2. 提供文本/按钮/列表/自定义/宽度/高度 设置
 */
public class CustomDialog extends Dialog {

    /**
     * The theme is a style id that DialogView chooses from the placement, so it matches the layout
     * applied afterwards.
     */
    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Placement drives both the theme and the frame layout with its gravity; the default branches
     * in DialogView treat anything but BOTTOM as CENTER.
     */
    public enum Placement {
        CENTER, // default
        BOTTOM;
    }

    /**
     * Every setter writes into the single DialogView made here and returns this, so calls chain in
     * any order until create or show reads the fields.
     */
    public static class DialogUtil {
        private Context context;
        private DialogView dialogView;

        public DialogUtil(Context context) {
            this.context = context;
            dialogView = new DialogView(this.context);
        }

        /**
         * 根据id获取字符串
         */
        private String getStringOrNull(int textId) {
            // Id 0 means no resource, and a failed lookup is swallowed; both give null, which
            // later makes addButton remove the button.
            String text = null;
            if (textId != 0) {
                try {
                    text = context.getString(textId);
                } catch (Exception ignore) {

                }
            }
            return text;
        }

        private boolean isOffMainThread() {
            // A thread with no looper yields null here, which differs from the main looper and so
            // counts as off the main thread.
            return Looper.myLooper() != Looper.getMainLooper();
        }

        private boolean isActivityFinishing() {
            // A context that is not an Activity never counts as finishing.
            return context instanceof Activity && ((Activity) context).isFinishing();
        }

        /**
         * 设置过渡效果
         */
        public DialogUtil setWindowAnimations(int windowAnimationsId) {
            // 0 keeps the theme's own animations, because create applies only a nonzero id.
            dialogView.windowAnimations = windowAnimationsId;
            return this;
        }

        /**
         * 设置Dialog内容区域尺寸, 为0时使用默认值: 宽度填充满屏, 高度自适应
         */
        public DialogUtil setSize(int width, int height) {
            // A 0 for either size keeps the default: MATCH_PARENT width and WRAP_CONTENT height.
            // Any other value, including LayoutParams constants, goes to Window.setLayout as
            // given.
            dialogView.width = width;
            dialogView.height = height;
            return this;
        }

        /**
         * 设置按钮文案
         */
        public DialogUtil setButtonRes(int textId, DialogInterface.OnClickListener listener) {
            // Id 0 or a failed lookup gives null text, so the button is removed and the button
            // panel hidden.
            return setButton(getStringOrNull(textId), listener);
        }

        /**
         * 设置自定义View
         */
        public DialogUtil setCustomView(View customView) {
            // A custom view takes priority over list items in the content panel.
            dialogView.customView = customView;
            return this;
        }

        /**
         * 设置按钮显示文本信息与选定监听
         */
        public DialogUtil setButton(CharSequence text, DialogInterface.OnClickListener listener) {
            // Defaults to dismissing the dialog before the listener runs.
            return setButtonAutoDismiss(text, true, listener);
        }

        /**
         * Only one button slot exists, so a later call replaces the earlier text and listener.
         * With dismiss true the dialog closes before the listener is called; with false it stays
         * open.
         */
        public DialogUtil setButtonAutoDismiss(CharSequence text, boolean dismiss, DialogInterface.OnClickListener listener) {
            dialogView.buttonText = text;
            dialogView.buttonListener = listener;
            dialogView.autoDismiss = dismiss;
            return this;
        }

        /**
         * 设置列表项与选定监听
         */
        public DialogUtil setItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
            // Items are used only when no custom view is given; any item click always dismisses
            // the dialog, then passes the clicked position as the which argument.
            dialogView.items = items;
            dialogView.itemListener = listener;
            return this;
        }

        /**
         * 显示在中间, 以默认宽度填充, 高度自适应; 常用于文本内容展示
         */
        public CustomDialog showCenter() {
            return showAt(Placement.CENTER);
        }

        public CustomDialog showAt(Placement placement) {
            // The placement is stored on the DialogView, so it also applies to later create or
            // show calls on this builder.
            return setPlacement(placement).show();
        }

        /**
         * 设置列表项默认选中项
         */
        public DialogUtil setSelectedIndex(int selectedIndex) {
            // Takes effect only when the adapter is built from items; a negative index shows no
            // marker.
            dialogView.selectedIndex = selectedIndex;
            return this;
        }

        /**
         * 显示在底部
         */
        public CustomDialog showBottom() {
            return showAt(Placement.BOTTOM);
        }

        /**
         * 设置展示布局
         */
        public DialogUtil setPlacement(Placement placement) {
            dialogView.placement = placement;
            return this;
        }

        public CustomDialog create() {
            // Builds without showing, so the caller must call show on the main thread.
            return dialogView.create();
        }

        public CustomDialog show() {
            // Returns null when called off the main thread, when the activity is finishing, or
            // when create or show throws; callers must check for null.
            if (!isOffMainThread() && !isActivityFinishing()) {
                try {
                    CustomDialog dialog = create();
                    dialog.show();
                    return dialog;
                } catch (Throwable t) {
                    // ignore
                }
            }

            return null;
        }
    }

    /**
     * 基础Dialog视图类，块自定义内容并创建Dialog实例.
     */
    public static class DialogView {
        /**
         * Settings are kept as public fields and read only when create runs.
         */
        public Context context;
        public LayoutInflater inflater;

        // param
        public Placement placement = Placement.CENTER;
        public int windowAnimations;
        public int width = 0;
        public int height = 0;

        // single button
        public CharSequence buttonText;
        public OnClickListener buttonListener;
        public boolean autoDismiss;
        /**
         * Any value other than 1 gives regular text.
         */
        public int buttonStyle=0;  //0: 常规，1：粗体

        // listView
        public CharSequence[] items;
        public OnClickListener itemListener;
        /**
         * Built by addListView from items when null, and kept afterwards.
         */
        public ListAdapter listAdapter;
        /**
         * -1 means no row is marked.
         */
        public int selectedIndex = -1;

        // custom view
        public View customView;
        /**
         * Inflated only when customView is null, and the result is stored in customView.
         */
        public int customLayoutId;

        /**
         * A null or empty title hides both the title view and the main panel.
         */
        public CharSequence title;

        public DialogView(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(this.context);
        }

        /**
         * 创建Dialog窗口实例并设置框架布局
         */
        public CustomDialog create() {
            // Theme and layout both read placement, so they always agree.
            CustomDialog dialog = new CustomDialog(context, getThemeResId());

            if (windowAnimations != 0) {
                Window window = dialog.getWindow();
                if (window != null) {
                    window.setWindowAnimations(windowAnimations);
                }
            }

            // Runs after the window animations are set, because applyLayout calls setContentView,
            // which must precede any findViewById.
            applyLayout(dialog);

            return dialog;
        }

        /**
         * 对Dialog进行布局
         */
        private void applyLayout(CustomDialog dialog) {
            switch (placement) {
                case BOTTOM: {
                    setupBottomLayout(dialog);
                    break;
                }

                case CENTER:
                default: {
                    setupCenterLayout(dialog);
                    break;
                }
            }
        }

        /**
         * 区分Placement, 获取对应Theme ID
         */
        private int getThemeResId() {
            switch (placement) {
                case BOTTOM: {
                    return R.style.WmDialog_Window_Bottom;
                }

                case CENTER:
                default: {
                    return R.style.WmDialog_Window_Center;
                }
            }
        }

        /**
         * 设置Window. 依据窗口属性 width height gravity等, 对Window实施行为设定
         */
        private void setupWindow(CustomDialog dialog, int windowResId, int defaultWidth, int defaultHeight, int gravity) {
            // Must come first: every later findViewById depends on this layout being set.
            dialog.setContentView(windowResId);

            int dialogWidth;
            int dialogHeight;
            // Example: width 0 gives the default MATCH_PARENT, while width 600 gives 600 pixels.
            dialogWidth = this.width == 0 ? defaultWidth : this.width;
            dialogHeight = this.height == 0 ? defaultHeight : this.height;

            Window window = dialog.getWindow();

            if (window != null) {
                window.setLayout(dialogWidth, dialogHeight);
                window.setGravity(gravity);
            }
        }

        /**
         * 设置内容面板
         */
        private boolean setupContentPanel(Dialog dialog) {
            // Finding no frame in the layout leaves the content empty.
            FrameLayout contentFrame = (FrameLayout) dialog.findViewById(R.id.dialog_content_panel);

            if (contentFrame == null) {
                return false;
            }

            // The custom view is tried first; the list is tried only when there is no custom view,
            // and with neither the frame is hidden.
            boolean hasCustomView = addCustomView(dialog, contentFrame);
            if (hasCustomView) {
                contentFrame.setVisibility(View.VISIBLE);
                return true;
            }

            boolean hasListView = addListView(dialog, contentFrame);
            if (hasListView) {
                contentFrame.setVisibility(View.VISIBLE);
                return true;
            }

            contentFrame.setVisibility(View.GONE);

            return false;
        }

        private boolean setupTitle(ViewGroup parent) {
            TextView titleTextView = (TextView) parent.findViewById(R.id.dialog_title);

            // True only when the layout has a title view and the title is not empty.
            return titleTextView != null && bindText(titleTextView, title);
        }

        /**
         * 设置按钮面板
         */
        private void setupButtons(Dialog dialog) {
            ViewGroup buttonPanel = (ViewGroup) dialog.findViewById(R.id.dialog_button_panel);

            if (buttonPanel != null) {
                // The holder is optional; when absent the button is removed from the panel itself.
                ViewGroup holder = (ViewGroup) buttonPanel.findViewById(R.id.dialog_button_holder);
                ViewGroup parent = holder == null ? buttonPanel : holder;

                // The single button uses the negative slot and reports BUTTON_NEGATIVE as which to
                // its listener.
                boolean hasButton = addButton(dialog, parent, DialogInterface.BUTTON_NEGATIVE, R.id.dialog_button_negative, buttonText,
                        autoDismiss, buttonListener);

                // The panel is hidden when the layout lacks the button or its text is empty.
                if (!hasButton) {
                    buttonPanel.setVisibility(View.GONE);
                } else {
                    buttonPanel.setVisibility(View.VISIBLE);
                }
            }
        }

        private void setupBottomLayout(CustomDialog dialog) {
            /* setup window */
            setupWindow(dialog, R.layout.wm_common_dialog_layout_bottom, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

            // When the title is missing or empty, the whole main panel is hidden.
            ViewGroup mainPanel = (ViewGroup) dialog.findViewById(R.id.dialog_main_panel);

            /* setup title */
            if (!setupTitle(mainPanel)) {
                mainPanel.setVisibility(View.GONE);
            }

            /* setup button */
            setupButtons(dialog);

            /* setup content */
            setupContentPanel(dialog);
        }

        /**
         * Same sequence as the bottom layout (window, title, buttons, content), but centred on
         * screen.
         */
        private void setupCenterLayout(CustomDialog dialog) {
            /* setup window */
            setupWindow(dialog, R.layout.wm_common_dialog_layout, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);

            /* setup base view */
            ViewGroup mainPanel = (ViewGroup) dialog.findViewById(R.id.dialog_main_panel);

            /* setup title, hide mainPanel if no data */
            if (!setupTitle(mainPanel)) {
                mainPanel.setVisibility(View.GONE);
            }

            setupButtons(dialog);

            /* setup content */
            setupContentPanel(dialog);
        }

        /**
         * 添加按钮 功能: 1.设置Text; 2.设置Listener，关联窗口的isDismiss参数
         */
        private boolean addButton(Dialog dialog, ViewGroup parent, int buttonType, int buttonId, CharSequence text,
                                  final boolean isDismiss, final OnClickListener listener) {
            // The button is looked up through the dialog, but it is removed from the given parent.
            TextView buttonTextView = (TextView) dialog.findViewById(buttonId);

            if (buttonTextView == null) {
                return false;
            }

            if (TextUtils.isEmpty(text)) {
                // Removing the view, rather than hiding it, lets the remaining views in the holder
                // take up its space.
                parent.removeView(buttonTextView);
                return false;
            }

            buttonTextView.setText(text);
            // Both the typeface and the paint's fake-bold flag are set in each branch, so no
            // earlier style is left behind.
            if(buttonStyle==1) {
                buttonTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                TextPaint tp = buttonTextView.getPaint();
                tp.setFakeBoldText(true);
            }else{
                buttonTextView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                TextPaint tp = buttonTextView.getPaint();
                tp.setFakeBoldText(false);
            }

            final Dialog finalDialog = dialog;
            final int which = buttonType;

            buttonTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dismiss happens before the listener, so the listener receives a dialog
                    // that is already dismissed.
                    if (isDismiss) {
                        finalDialog.dismiss();
                    }
                    if (listener != null) {
                        listener.onClick(finalDialog, which);
                    }
                }
            });

            return true;
        }

        /**
         * 添加列表视图
         */
        private boolean addListView(Dialog dialog, FrameLayout contentFrame) {
            // 1.if user's listView not specified,
            // 2.but prepared items for usual listView
            // 3.generate common listView with default item adapter
            if (listAdapter == null && items != null && items.length > 0) {
                ItemAdapter itemAdapter = new ItemAdapter(context, items);
                if (selectedIndex >= 0) {
                    itemAdapter.setSelectedPosition(selectedIndex);
                }
                listAdapter = itemAdapter;
            }

            if (listAdapter != null) {
                final Dialog finalDialog = dialog;
                // Inflated with attachToRoot false, so attachView can add it with forced
                // MATCH_PARENT parameters.
                View view = inflater.inflate(R.layout.wm_common_dialog_layout_list_view, contentFrame, false);
                ListView listView = (ListView) view.findViewById(R.id.dialog_list_view);

                listView.setAdapter(listAdapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Always dismisses, then passes the position, for example 2 for the third
                        // row, as which.
                        finalDialog.dismiss();

                        if (itemListener != null) {
                            itemListener.onClick(finalDialog, position);
                        }
                    }
                });

                return attachView(contentFrame, view);
            }

            return false;
        }

        private boolean addCustomView(Dialog dialog, FrameLayout contentFrame) {
            if (customView == null && customLayoutId != 0) {
                customView = inflater.inflate(customLayoutId, contentFrame, false);
            }

            return attachView(contentFrame, customView);
        }

        /**
         * 将View添加到Parents窗口中
         */
        private static boolean attachView(FrameLayout parent, View view) {
            // A null view returns false, which lets setupContentPanel fall through to the list.
            if (view == null) {
                return false;
            }

            // The existing params keep their type, but both dimensions are overwritten so the view
            // fills the frame.
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            } else {
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            }

            parent.addView(view, layoutParams);
            parent.setVisibility(View.VISIBLE);

            return true;
        }

        private static boolean bindText(TextView textView, CharSequence text) {
            // The view's visibility follows the text: empty hides it, and any text shows it and
            // returns true.
            if (TextUtils.isEmpty(text)) {
                textView.setVisibility(View.GONE);
                return false;
            } else {
                textView.setText(text);
                textView.setVisibility(View.VISIBLE);
                return true;
            }
        }
    }

    /**
     * One row per item; the marker appears only on the row equal to selectedPosition.
     */
    public static class ItemAdapter extends BaseAdapter {
        private final Context context;
        private final CharSequence[] items;
        private final LayoutInflater inflater;
        private int selectedPosition = -1;

        public ItemAdapter(Context context, CharSequence[] items) {
            this.context = context;
            this.items = items;
            this.inflater = LayoutInflater.from(this.context);
        }

        public CharSequence getItemText(int position) {
            return this.items[position];
        }

        /**
         * 设置默认选中项
         */
        public void setSelectedPosition(int position) {
            // Setting the same value again does nothing; a new value refreshes the visible rows.
            if (position != selectedPosition) {
                selectedPosition = position;
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return this.items.length;
        }

        @Override
        public Object getItem(int position) {
            return getItemText(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row is inflated only when there is nothing to recycle; its holder rides in the
            // tag so recycled rows skip findViewById.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.wm_common_dialog_adapter_list_item, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.bind(position);

            return convertView;
        }

        public class ViewHolder {
            TextView labelView;
            View iconView;


            private ViewHolder(View view) {
                iconView = view.findViewById(R.id.iv_select);
                labelView = (TextView) view.findViewById(R.id.dialog_item_text);
            }

            private void bind(int position) {
                labelView.setText(getItemText(position));
                // On a recycled row the marker is reset on every bind, so it cannot stay visible
                // on the wrong position.
                iconView.setVisibility(selectedPosition == position ? View.VISIBLE : View.GONE);
            }
        }
    }
}
