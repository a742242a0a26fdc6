/*
 * The four pixel edges form the content's rectangle; for example, right minus left is the width of
 * the text.
 */
package cn.bd.aide.lib.view.magicIndicator.abs;

/**
 * A title that tells where its content (the text itself, not the padded view) lies, in its
 * parent's coordinates, so an indicator can be fitted to it.
 */
public interface IMeasurablePagerTitleView extends IPagerTitleView {

    int getContentLeft();

    int getContentTop();

    int getContentRight();

    int getContentBottom();
}
