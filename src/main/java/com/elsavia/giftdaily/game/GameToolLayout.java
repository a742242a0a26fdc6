/*
 * Shows a game's tools as up to three header images and a three-column grid capped at nine
 * entries, with a toggle that reveals the rest. setData sorts the tools by tool_type into the
 * header slots and the grid's source list, then refills visibleTools. visibleTools is the same
 * list instance the adapter was built with, so it must be cleared and refilled in place, never
 * replaced. The more toggle's selected state records whether the grid is expanded, and onClick
 * rebuilds visibleTools from moreTools to match. initViews looks up every view field, so it must
 * run before setData.
 */
package com.elsavia.giftdaily.game;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import cn.bd.aide.lib.view.imageview.SmartImageView;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.common.WebViewActivity;
import com.elsavia.giftdaily.game.adapter.GameToolAdapter;
import com.elsavia.giftdaily.game.response.GameDetailResponse;
import com.elsavia.giftdaily.game.response.GameToolResponse;
import com.elsavia.giftdaily.utils.ImageUrlUtils;

import java.util.ArrayList;
import java.util.List;

public class GameToolLayout extends FrameLayout implements View.OnClickListener {

    SmartImageView topImage1, topImage2, topImage3;
    RecyclerView   toolList;
    GameMoreLayout moreLayout;
    GameToolAdapter toolAdapter;

    /**
     * Type 3 tools in response order; only the first two are shown, in topImage2 and topImage3.
     */
    List<GameToolResponse> featuredTools = new ArrayList<>();
    /**
     * Type 1 tools, the full source for the grid.
     */
    List<GameToolResponse> moreTools = new ArrayList<>();
    List<GameToolResponse> visibleTools = new ArrayList<>();

    /**
     * Nine items fill three rows of the three-column grid.
     */
    final int maxVisible = 9; // 超出最大可见个数，则需要展开按钮收缩按钮

    public GameToolLayout(Context context) {
        super(context);
        initViews();
    }

    public GameToolLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public GameToolLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_game_tool_layout, this);
        topImage1 = (SmartImageView) findViewById(R.id.s_img1);
        topImage2 = (SmartImageView) findViewById(R.id.s_img2);
        topImage3 = (SmartImageView) findViewById(R.id.s_img3);

        toolList = (RecyclerView) findViewById(R.id.rcview);
        moreLayout = (GameMoreLayout) findViewById(R.id.game_more);
        moreLayout.setOnClickListener(this);

        toolList.setLayoutManager(new GridLayoutManager(getContext(), 3));
        toolAdapter = new GameToolAdapter(getContext(), visibleTools);
        toolList.setAdapter(toolAdapter);

        toolList.setNestedScrollingEnabled(false);
        toolList.setHasFixedSize(true);
    }

    /**
     * Shows the view, loads the compressed thumb and, on tap, opens the tool's url titled with its
     * title; binding the same view again replaces the earlier listener.
     */
    private void bindTopTool(SmartImageView imageView, final GameToolResponse toolResponse) {
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageUrl(ImageUrlUtils.getCompressedImageUrl(toolResponse.thumb));
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                WebViewActivity.start(getContext(), toolResponse.title, toolResponse.url);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.game_more:

                // The toggle is only visible when moreTools holds more than maxVisible items, so
                // the collapse branch always has nine elements to take. With 12 tools, a tap
                // expands to 12 and the next tap collapses back to the first 9.
                visibleTools.clear();
                // 切换展开/收起状态
                if (moreLayout.isSelected()) {
                    moreLayout.setSelected(false);
                    visibleTools.addAll(moreTools.subList(0, maxVisible));
                } else {
                    moreLayout.setSelected(true);
                    visibleTools.addAll(moreTools);
                }
                toolAdapter.notifyDataSetChanged();
                break;
        }
    }

    public void setData(GameDetailResponse detailResponse) {
        // Any exception here, such as a NullPointerException from a null game field, is only
        // printed, and the views stay as far as they had been updated.
        try {
            List<GameToolResponse> tools = detailResponse.game.gameToolResponses;
            if (tools != null && tools.size() > 0) {
                featuredTools.clear();
                moreTools.clear();
                visibleTools.clear();
                // Hidden first so that topImage1 shows only if a type 2 tool appears; if there are
                // several, the last one wins, and types other than 1, 2 and 3 are skipped.
                topImage1.setVisibility(View.GONE);

                for (int i = 0; i < tools.size(); ++i) {
                    GameToolResponse toolResponse = tools.get(i);
                    switch (toolResponse.tool_type) {
                        case 1:
                            moreTools.add(toolResponse);
                            break;
                        case 2:
                            bindTopTool(topImage1, toolResponse);
                            break;
                        case 3:
                            featuredTools.add(toolResponse);
                            break;
                    }
                }

                // With one featured tool, topImage3 goes INVISIBLE so it keeps its space and
                // topImage2 stays in place; with none, both are removed with GONE.
                switch (featuredTools.size()) {
                    case 0:
                        topImage2.setVisibility(View.GONE);
                        topImage3.setVisibility(View.GONE);
                        break;
                    case 1:
                        bindTopTool(topImage2, featuredTools.get(0));
                        topImage3.setVisibility(View.INVISIBLE);
                        break;
                    default:
                        bindTopTool(topImage2, featuredTools.get(0));
                        bindTopTool(topImage3, featuredTools.get(1));
                        break;
                }

                moreLayout.setVisibility(moreTools.size() > maxVisible ? View.VISIBLE : View.GONE);
                // Example: 5 type 1 tools show all 5 and no toggle; 11 show the first 9 plus the
                // toggle.
                visibleTools.addAll(moreTools.size() > maxVisible ? moreTools.subList(0, maxVisible) : moreTools);
                toolAdapter.notifyDataSetChanged();
            } else {
                // A null or empty tool list hides the whole layout, and nothing in this method
                // shows it again on a later call that has tools.
                setVisibility(GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
