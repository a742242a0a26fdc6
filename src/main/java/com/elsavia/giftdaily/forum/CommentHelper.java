/*
 * Static helpers for forum comment views: they format counts, pick VIP and action icons, parse
 * colours and load a typeface. Above all, they drive the happy, support and oppose buttons of one
 * comment. applyCommentAction forwards to applyCommentActionAt, which redraws the three TextViews
 * from the comment's counts and its recorded commentActionType. When a new action is given, it
 * first requires a logged-in account and no pending exam (showExamIfNeeded), then sends the
 * matching request through ApiHelper and records the action on the comment object. That object is
 * shared mutable state: later calls read the commentActionType that earlier calls wrote.
 */
package com.elsavia.giftdaily.forum;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.bd.aide.lib.util.DateUtils;
import cn.bd.aide.lib.util.StringUtils;
import cn.bd.aide.lib.util.ToastUtils;

import com.elsavia.giftdaily.ApiHelper;
import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.account.AccountManager;
import com.elsavia.giftdaily.common.WebViewActivity;
import com.elsavia.giftdaily.common.dialog.ConfirmDialog;
import com.elsavia.giftdaily.forum.action.DoCommentHappyAction;
import com.elsavia.giftdaily.forum.action.DoCommentOpposeAction;
import com.elsavia.giftdaily.forum.action.DoCommentSupportAction;
import com.elsavia.giftdaily.forum.response.ExamInfo;
import com.elsavia.giftdaily.forum.response.ForumCommentInfoResponse;

public class CommentHelper {

    public static int getVipIconId(Context context, int vipId) {
        // Builds the resource name from ico_user_v plus the id and looks it up at runtime.
        // getIdentifier returns 0 when no drawable has that name, so vipId 3 resolves only if
        // ico_user_v3 exists.
        return context.getResources().getIdentifier("ico_user_v" + vipId, "drawable", context.getPackageName());
    }

    public static Drawable getActionDrawable(Context context, String actionType) {
        Drawable image = null;
        // A null or unmatched type gives null. The match is a case-sensitive substring test, so
        // "Support" must appear with a capital S. It is checked first, so a type containing both
        // words gets the angel icon.
        if (actionType != null) {
            if (actionType.contains("Support")) {
                image = context.getResources().getDrawable(R.drawable.ico_angel);
            } else if (actionType.contains("Oppose")) {
                image = context.getResources().getDrawable(R.drawable.ico_devil);
            }
        }
        return image;
    }

    public static String formatCount(long count) {
        String str = "";
        // Values up to 99999 print as plain digits, and 100000 and above collapse to a fixed
        // label: 99999 gives "99999" and 250000 gives "100000+". Negative values are printed
        // unchanged.
        if (count > 99999) {
            str = "100000+";
        } else {
            str = count + "";
        }
        return str;
    }

    public static String getSourceText(String source) {
        // A null or empty source yields a fixed placeholder string instead of an empty label.
        if (StringUtils.isEmpty(source))
            return "该用户来自火星";
        else
            return source;
    }

    /**
     * 显示VIP等级
     */
    public static void setVipIcon(Context context, TextView tv, int vipId) {
        // Uses the same runtime name lookup as getVipIconId. The vipId must name an existing
        // drawable, because the lookup result goes straight to getDrawable.
        Drawable drawable = context.getResources().getDrawable(context.getResources()
                .getIdentifier("ico_user_v" + vipId, "drawable", context.getPackageName()));
        // setCompoundDrawables uses only the bounds set here, so they must be set first. The icon
        // is placed to the right of the text.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        tv.setCompoundDrawables(null, null, drawable, null);
    }

    public static void applyCommentAction(final Context context, final ForumCommentInfoResponse info, final String action,
            TextView happyView, TextView supportView, TextView opposeView) {
        // Forwards with index 0, which is passed on to the action requests.
        applyCommentActionAt(context, info, action, happyView, supportView, opposeView, 0);
    }

    /**
     * 应用评论动作数据
     *
     * @param context     上下文
     * @param info        评论的信息
     * @param action      点击后的动作  happy,support,oppose等
     * @param happyView   吃瓜控件
     * @param supportView 点赞控件
     * @param opposeView  拍砖控件
     */
    public static void applyCommentActionAt(final Context context, final ForumCommentInfoResponse info, String action,
            TextView happyView, TextView supportView, TextView opposeView, int index) {
        // Any missing view or a null comment makes the call a no-op.
        if (happyView == null || supportView == null || opposeView == null || info == null) {
            return;
        }
        try {
            // Work happens only when the comment has no recorded action yet, or when no new action
            // is given (a pure redraw). If the user already acted and taps again, control falls to
            // the else branch, where at most a toast appears.
            if (StringUtils.isEmpty(info.commentActionType) ||
                    TextUtils.isEmpty(action)) {
                // Normalised to an empty string so the equals checks below cannot throw.
                if (info.commentActionType == null) {
                    info.commentActionType = "";
                }
                boolean isAction = false; //是否产生行为
                // An empty action means "redraw the stored state": the stored type becomes the
                // action and nothing is sent.
                if (StringUtils.isEmpty(action)) {
                    action = info.commentActionType;
                } else {
                    isAction = true;
                }
                if (isAction) {
                    // A real tap needs a logged-in account. Otherwise the login screen opens and
                    // the views are left untouched.
                    if (!AccountManager.getInstance().isLoggedIn()) {
                        AccountManager.getInstance().createLoginLauncher().launch(context, null);
                        return;
                    }
                    if(showExamIfNeeded(context)){
                        return;
                    }
                }

                info.action = action;
                // The stored action is already counted in countStat, so it is subtracted once and
                // re-added through the +1 for the current action. Example: stored support, redraw,
                // countStat.support 5 gives 5 - 1 + 1 = 5. With no stored type, tapping support on
                // 5 shows 6.
                int happyChange = 0, supportChane = 0, opposeChange = 0;
                if (info.commentActionType.equals("happy")) {
                    happyChange = -1;
                }
                if (info.commentActionType.equals("support")) {
                    supportChane = -1;
                }
                if (info.commentActionType.equals("oppose")) {
                    opposeChange = -1;
                }

                happyView.setText(context.getString(R.string.eat_watermelon, CommentHelper.formatCount(action.equals("happy") ?
                        (happyChange + info.countStat.happy + 1) : (happyChange + info.countStat.happy))));

                supportView.setText(CommentHelper.formatCount(action.equals("support") ?
                        (info.countStat.support + 1 + supportChane) : (info.countStat.support + supportChane)));

                opposeView.setText(CommentHelper.formatCount(action.equals("oppose") ?
                        (info.countStat.oppose + 1 + opposeChange) : (info.countStat.oppose + opposeChange)));


                // Each button shows its hover icon only when it matches the action, and the others
                // get their plain icons. When isAction is set, the request carries topicSourceId,
                // the comment id and index, and commentActionType is written so that a second tap
                // takes the else branch.
                if (action.equals("happy")) {
                    //吃瓜
                    Drawable topIco = context.getResources().getDrawable(
                            R.drawable.ico_audience_hover);
                    topIco.setBounds(0, 0, topIco.getIntrinsicWidth(),
                            topIco.getIntrinsicHeight());
                    happyView.setCompoundDrawables(topIco, null, null, null);
                    if (isAction) {
                        happyView.setOnClickListener(null);
                        ApiHelper.request(context, DoCommentHappyAction.newInstance(info.topicSourceId, info.id, index), null);
                        info.commentActionType = "happy";
                    }
                } else {
                    Drawable topIco = context.getResources().getDrawable(
                            R.drawable.ico_audience);
                    topIco.setBounds(0, 0, topIco.getIntrinsicWidth(),
                            topIco.getIntrinsicHeight());
                    happyView.setCompoundDrawables(topIco, null, null, null);
                }

                if (action.equals("support")) {
                    //点赞
                    Drawable topIco = context.getResources().getDrawable(
                            R.drawable.ico_like_hover);
                    topIco.setBounds(0, 0, topIco.getIntrinsicWidth(),
                            topIco.getIntrinsicHeight());
                    supportView.setCompoundDrawables(topIco, null, null, null);
                    if (isAction) {
                        happyView.setOnClickListener(null);
                        ApiHelper.request(context, DoCommentSupportAction.newInstance(info.topicSourceId, info.id, index), null);
                        info.commentActionType = "support";
                    }
                } else {
                    Drawable topIco = context.getResources().getDrawable(
                            R.drawable.ico_like);
                    topIco.setBounds(0, 0, topIco.getIntrinsicWidth(),
                            topIco.getIntrinsicHeight());
                    supportView.setCompoundDrawables(topIco, null, null, null);
                }
                if (action.equals("oppose")) {
                    //拍砖
                    Drawable topIco = context.getResources().getDrawable(
                            R.drawable.ico_unlike_hover);
                    topIco.setBounds(0, 0, topIco.getIntrinsicWidth(),
                            topIco.getIntrinsicHeight());
                    opposeView.setCompoundDrawables(topIco, null, null, null);
                    if (isAction) {
                        happyView.setOnClickListener(null);
                        ApiHelper.request(context, DoCommentOpposeAction.newInstance(info.topicSourceId, info.id, index), null);
                        info.commentActionType = "oppose";
                    }
                } else {
                    Drawable topIco = context.getResources().getDrawable(
                            R.drawable.ico_unlike);
                    topIco.setBounds(0, 0, topIco.getIntrinsicWidth(),
                            topIco.getIntrinsicHeight());
                    opposeView.setCompoundDrawables(topIco, null, null, null);
                }
            } else {
                //当前状态下不允许操作
                if (TextUtils.equals("support", info.commentActionType) && TextUtils.equals("support", action))
                    ToastUtils.show(context, R.string.comment_supported);
                // Repeating the same support or oppose shows a toast. Repeating happy, or
                // switching to another action, does nothing.
                if (TextUtils.equals("oppose", info.commentActionType) && TextUtils.equals("oppose", action))
                    ToastUtils.show(context, R.string.comment_opposeed);
            }
        } catch (OutOfMemoryError e) {
            // Errors, including OutOfMemoryError while loading drawables, are logged and
            // swallowed, so the views may be left partly updated.
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when the account's exam info has needExam equal to 1, which tells
     * applyCommentActionAt to abandon the action. Null exam info or any other value returns false.
     */
    public static boolean showExamIfNeeded(final Context context){
        final ExamInfo examInfo = AccountManager.getInstance().getExamInfo();
        if(examInfo == null || examInfo.needExam != 1){
            return false;
        }
        final ConfirmDialog dialog = new ConfirmDialog(context,
                context.getString(R.string.behavior_exam), context.getString(R.string.behavior_exam_dialog));
        dialog.setOkText(context.getString(R.string.go_to_exam));
        // Pressing OK checks the login again, then opens the exam URL in WebViewActivity and
        // dismisses the dialog. If the user is not logged in, the login screen opens and the
        // dialog stays.
        dialog.setOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AccountManager.getInstance().isLoggedIn()) {
                    AccountManager.getInstance().createLoginLauncher().launch(context, null);
                    return;
                }
                WebViewActivity.start(context, context.getString(R.string.behavior_exam), examInfo.examUrl);
                dialog.dismiss();
            }
        });
        return true;

    }

    public static int parseColorSafe(String colorStr) {
        try {
            // Any parse failure, such as an unknown colour name or bad hex, falls back to grey
            // #666666.
            return Color.parseColor(colorStr);
        } catch (Exception e) {
            return Color.parseColor("#666666");
        }
    }

    public static Typeface getCustomTypeface(Context context) {
        // Loads the font from the assets folder anew on each call, and createFromAsset fails if
        // the file is absent.
        return Typeface.createFromAsset(context.getAssets(), "font_04.ttf");
    }

    public static String formatCountLabel(long count) {
        String str = "";
        // Applies the same cap as formatCount: anything above 99999 shows "100000+".
        if (count > 99999) {
            str = "100000+";
        } else {
            str = count + "";
        }
        return str;
    }

    public static String formatCountCapped(long count) {
        String str = "";
        // Applies the same cap again: 100001 gives "100000+" and 42 gives "42".
        if (count > 99999) {
            str = "100000+";
        } else {
            str = count + "";
        }
        return str;
    }

    public static String formatNumber(long value) {
        // Delegates to DateUtils.formatTime and returns its text as is.
        return DateUtils.formatTime(value);
    }

}
