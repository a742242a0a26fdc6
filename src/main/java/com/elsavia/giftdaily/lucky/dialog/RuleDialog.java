/*
 * Shows a rules text as a vertical list of rows, one row per segment of ruleText between "</br>"
 * markers. The constructor stores the text and calls show() itself. onInitView finds the row
 * container and calls renderRules, which rebuilds every row. A row whose text contains the
 * localized wechat string copies that string to the clipboard when tapped. The action button only
 * dismisses.
 */
package com.elsavia.giftdaily.lucky.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.bd.aide.lib.util.StringUtils;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsDialog;

public class RuleDialog extends AbsDialog {

    private String ruleText;
    private ViewGroup contentContainer;
    private LayoutInflater inflater;

    public RuleDialog(Context context, String ruleText) {
        super(context, R.style.transparent_dialog_style);

        this.ruleText = ruleText;

        show();
    }

    /**
     * Example: "a</br>b" gives two rows, "a" and "b"; a text made only of separators gives none,
     * because split drops trailing empty strings.
     */
    private void renderRules() {
        // one item view per line, lines are separated by "</br>"
        String[] rules = ruleText.split("</br>");
        if (rules.length > 0) {
            inflater = LayoutInflater.from(getContext());

            // Cleared first so rendering again, or placeholder children in the layout, cannot
            // leave duplicate rows.
            contentContainer.removeAllViews();

            for (String rule : rules) {
                // The container is passed for layout params, but with attachToRoot false, since
                // the row is added explicitly below.
                View itemView = inflater.inflate(R.layout.item_rule_layout, contentContainer, false);
                TextView ruleView = (TextView) itemView.findViewById(R.id.rule);
                ruleView.setText(rule);
                // Only the resource string itself is copied, not the whole rule line.
                if (rule.contains(getContext().getString(R.string.text_wechat))) {
                    ruleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            StringUtils.copyToClipboard(getContext(), getContext().getString(R.string.text_wechat));
                        }
                    });
                }

                contentContainer.addView(itemView);
                contentContainer.requestLayout();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action:
                dismiss();
                break;
        }
    }

    @Override
    protected View onInflateView(LayoutInflater inflate) {
        return inflate.inflate(R.layout.dialog_rule_layout, null);
    }

    @Override
    protected void onInitView(View contentView) {
        contentContainer = (ViewGroup) contentView.findViewById(R.id.content);

        setClickable(contentView, R.id.action);

        renderRules();
    }
}
