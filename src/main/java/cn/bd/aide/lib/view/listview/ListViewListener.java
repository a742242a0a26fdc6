/*
 * Both callbacks take no arguments, so one listener serves exactly one list.
 */
package cn.bd.aide.lib.view.listview;

/**
 * Pull listener of DragListview: a pull down past the header asks for a refresh, a pull up past
 * the footer (or a tap on it) asks for the next page.
 */
public interface ListViewListener {

    void onRefresh();

    void onLoadMore();
}
