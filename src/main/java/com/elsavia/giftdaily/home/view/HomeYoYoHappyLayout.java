/*
 * Shows up to three topics drawn at random from topicList. Each topic is inflated as a download
 * row with an icon, a name, a count text and a size, and is bound to its own
 * GameDownloadController. Tapping the change view draws a new random pick. releaseItems refreshes
 * every controller from the latest draw. itemList holds the controllers in the same order as the
 * rows in the container.
 */
package com.elsavia.giftdaily.home.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bd.aide.lib.view.imageview.SmartImageView;

import com.elsavia.giftdaily.AppContext;
import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.forum.CommentHelper;
import com.elsavia.giftdaily.home.item.GameDownloadController;
import com.elsavia.giftdaily.home.response.HomeTopicRespinse;
import com.elsavia.giftdaily.utils.FileSizeFormatter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeYoYoHappyLayout extends FrameLayout {
    /**
     * The pool that random picks are drawn from. Nothing in this class fills it; while it is
     * empty, showRandomTopics hides the layout.
     */
    List<HomeTopicRespinse> topicList = new ArrayList<>();
    List<GameDownloadController> itemList = new ArrayList<>();
    LinearLayout container;
    View changeView;

    public HomeYoYoHappyLayout(Context context) {
        super(context);
        initView();
    }

    public HomeYoYoHappyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HomeYoYoHappyLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    //随机数
    private static List<HomeTopicRespinse> pickRandom(List<HomeTopicRespinse> list, int randomSize) {
        // When the list has randomSize items or fewer, the list itself is returned in its original
        // order. Otherwise distinct indices are drawn until randomSize of them are collected, with
        // the map's keys acting as the set of indices already seen; the result follows the draw
        // order. For example, with 5 topics and a size of 3, the draws 4, 1, 4, 0 skip the
        // repeated 4 and give topics 4, 1, 0. The loop always ends because the list holds more
        // distinct indices than are needed.
        Map<Integer, String> tmp = new HashMap<>();
        List<HomeTopicRespinse> randomList = new ArrayList<>();
        if (list.size() > randomSize) {
            while (tmp.size() < randomSize) {
                // Math.random() returns a value in [0, 1), so the index always falls between 0 and
                // size - 1.
                int index = (int) (Math.random() * list.size());
                if (!tmp.containsKey(index)) {
                    tmp.put(index, "");
                    randomList.add(list.get(index));
                }
            }
            list = randomList;
        }
        return list;
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_home_topic_rand_layout, this);
        container = (LinearLayout) findViewById(R.id.ll_yoyohappy);
        changeView = findViewById(R.id.tv_change);
        changeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showRandomTopics();
            }
        });
    }

    private void showRandomTopics() {
        try {
            // A null topicList throws inside pickRandom and lands in the catch, which hides the
            // layout.
            List<HomeTopicRespinse> randomList = pickRandom(topicList, 3);
            if (randomList != null && randomList.size() > 0) {
                setVisibility(VISIBLE);
                // Old rows and old controllers are cleared together so that itemList stays aligned
                // with the rows.
                container.removeAllViews();
                itemList.clear();
                for (int j = 0; j < randomList.size(); j++) {
                    HomeTopicRespinse respinse = randomList.get(j);
                    View view = LayoutInflater.from(getContext()).inflate(R.layout.adapter_yoyohappy_down_item_layout, null);
                    GameDownloadController controller = new GameDownloadController();
                    // A topic without relation info still adds an empty row and an uninitialised
                    // controller, and releaseItems later calls refresh on that controller too.
                    if (respinse.relationInfo != null) {
                        SmartImageView imageView = (SmartImageView) view.findViewById(R.id.icon);
                        TextView nameView = (TextView) view.findViewById(R.id.tv_name);
                        TextView countView = (TextView) view.findViewById(R.id.tv_down_count);
                        TextView sizeView = (TextView) view.findViewById(R.id.tv_game_size);
                        View item1 = view.findViewById(R.id.ll_down_info);
                        View item2 = view.findViewById(R.id.ll_root_down_view);
                        nameView.setText(respinse.relationInfo.title);
                        imageView.displayImageWithListener(respinse.relationInfo.icon, R.drawable.ico_loading, R.drawable.ico_loading, null);
                        // The size text is cleared first because only native downloadable games
                        // fill it in; subscribe-type and H5 games show no size.
                        sizeView.setText("");
                        // The count text is chosen as follows. isYY() shows the subscribe count.
                        // Otherwise, if there is an Android download, an H5 game shows the hot
                        // count from downNum, and a native game shows the download count plus the
                        // formatted file size. If there is no download, the count keeps its
                        // inflated text.
                        if (respinse.relationInfo.isYY()) {
                            countView.setText(Html.fromHtml(String.format(getContext().getString(R.string.text_game_subscribe_count),
                                    CommentHelper.formatCountCapped(respinse.relationInfo.subscribeNum))));
                        } else if (respinse.relationInfo.androidDown != null) {
                            if (respinse.relationInfo.isH5Game()) {
                                countView.setText(Html.fromHtml(String.format(getContext().getString(R.string.text_game_hot_count),
                                        CommentHelper.formatCountCapped(respinse.relationInfo.downNum))));
                            } else {
                                countView.setText(Html.fromHtml(String.format(getContext().getString(R.string.text_game_down_count),
                                        CommentHelper.formatCountCapped(respinse.relationInfo.downNum))));
                                sizeView.setText(Html.fromHtml(String.format(getContext().getString(R.string.text_game_size),
                                        FileSizeFormatter.formatSize(respinse.relationInfo.androidDown.fileSize))));
                            }
                        }
                        controller.init(getContext(), view);
                        controller.bindRelation(respinse.relationInfo);
                        // In auditing mode the download-info and download-button views become
                        // INVISIBLE, which keeps their space in the row.
                        if (AppContext.isAuditing()) {
                            item1.setVisibility(INVISIBLE);
                            item2.setVisibility(INVISIBLE);
                        } else {
                            item1.setVisibility(VISIBLE);
                            item2.setVisibility(VISIBLE);
                        }
                    }
                    container.addView(view);
                    itemList.add(controller);
                }
            } else {
                setVisibility(GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            setVisibility(GONE);
        }
    }

    /**
     * Calls refresh on the controller of every row from the latest draw; the header does this when
     * it refreshes its layouts.
     */
    public void releaseItems() {
        for (GameDownloadController controller : itemList) {
            controller.refresh();
        }
    }
}
