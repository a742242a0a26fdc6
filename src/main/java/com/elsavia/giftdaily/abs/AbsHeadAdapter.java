/*
 * Pager adapter for a looping header. With more than one item it reports 100 pages and maps each
 * page to a view by modulo, so swiping wraps around. Views are built once in setList and reused:
 * destroyItem leaves them in place, and instantiateItem detaches and re-adds them. With exactly
 * two items the view list is doubled to four, so neighbouring pages never need the same view.
 */
package com.elsavia.giftdaily.abs;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public abstract class AbsHeadAdapter<T> extends AbsPagerAdapter<T>
{
    private static final int SPECIAL_NUM = 2;
    private static final int MAX = 100;
    private int realCount;

    public AbsHeadAdapter( Context context )
    {
        super( context );
    }

    @Override
    public void destroyItem( View container, int position, Object object )
    {
    }

    @Override
    public int getCount()
    {
        // With one item or none, the pager shows that many pages and does not loop.
        return ( realCount > 1 ) ? MAX : realCount;
    }

    public int getRealCount()
    {
        return realCount;
    }

    public int getStartPosition()
    {
        int half = ( MAX / 2 );
        // Starts near the middle, on a multiple of the item count, so the first page shows item 0.
        // With 3 items: 50 - 50 % 3 = 48, and 48 % 3 = 0.
        return ( half - ( half % getRealCount() ) );
    }

    @Override
    public Object instantiateItem( View container, int position )
    {
        // With only two views, pages p-1 and p+1 would map to the same view, which a parent cannot
        // hold twice. The doubled list avoids that.
        return ( realCount == SPECIAL_NUM ) ? instantiateItemSpecial( container, position )
                : instantiateItemNormal( container, position );
    }

    private Object instantiateItemNormal( View container, int position )
    {
        // Example: with 3 items, page 50 maps to view 50 % 3 = 2.
        position = position % realCount;
        ( ( ViewPager )container ).removeView( views.get( position ) );
        ( ( ViewPager )container ).addView( views.get( position ), 0 );
        return views.get( position );
    }

    private Object instantiateItemSpecial( View container, int position )
    {
        // Example: with two items, page 51 gives 51 % 4 = 3, view 3, which was built from item 1.
        position = position % ( realCount * 2 );
        ( ( ViewPager )container ).removeView( views.get( position ) );
        ( ( ViewPager )container ).addView( views.get( position ), 0 );
        return views.get( position );
    }

    @Override
    public void setList( List< T > list )
    {
        if ( list != null )
        {
            realCount = list.size();
            // Clearing views first means each setList rebuilds every page view through setItem. A
            // null list leaves the previous state untouched.
            views.clear();
            mList = list;
            if ( realCount == SPECIAL_NUM )
            {
                for ( int i = 0; i < realCount * SPECIAL_NUM; i++ )
                {
                    setItem( mList.get( i % realCount ) );
                }
            }
            else
            {
                for ( int i = 0; i < realCount; i++ )
                {
                    setItem( mList.get( i ) );
                }
            }
            notifyDataSetChanged();
        }
    }
}
